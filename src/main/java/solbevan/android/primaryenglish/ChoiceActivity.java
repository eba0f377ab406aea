/*
 * Multiple-choice vocabulary quiz: a random word is shown on a button, and below it one answer
 * button is laid out per candidate from WordDatabase.buildChoices, each tagged with its word
 * index. checkAnswer compares a tapped index with the current word's id, plays a sound, updates
 * the running score and records the result. Every method opens the database and closes it again
 * around its own work.
 */
package solbevan.android.primaryenglish;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import mobile.agent.MobileAgent;

public class ChoiceActivity extends SpeakActivity {
	private WordDatabase db=null;
	private int currentWordId=0;
	private TableRow answersRow=null;
	private Button wordButton=null;
	RadioButton enToCnRadio = null;
	RadioButton cnToEnRadio = null;
	String currentWord=null;
	private int choiceCount=0;
	private TextView scoreView=null;
	private int score=0;
	
	final void loadNextWord()
	{
		db.open();
		
		// The direction radio button decides whether the word button shows the English or the
		// Chinese column; currentWord always keeps the English form, because its length drives the
		// score.
		Boolean langEN = enToCnRadio.isChecked();

		Cursor cursor=db.getRandomWordCursor(false);
		if (cursor.moveToFirst())
		{
			int columnENW = cursor.getColumnIndex("wordEN");
			int columnCNW = cursor.getColumnIndex("wordCN");
			int useColumn = langEN ? columnENW : columnCNW;
			wordButton.setText("  " + cursor.getString(useColumn) + "  ");
			currentWord = cursor.getString(columnENW);
			
			// Column 0 is taken as the word id that answer tags are compared against; showChoices
			// runs before closeDb because buildChoices reads the database.
			currentWordId = cursor.getInt(0); 
			showChoices(currentWordId);
		}
		cursor.close();
		db.closeDb();
	}
	
	private void showChoices(int wordId) {
		answersRow.removeAllViews();
		TableRow.LayoutParams btnParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
		ArrayList<WordItem> choices = db.buildChoices(wordId);
		// choiceCount is kept for scoring, so more choices make each answer worth more.
		choiceCount = choices.size();
		for (WordItem choice:choices){
			Button btn = new Button(this);
			String display = enToCnRadio.isChecked() ? choice.english : choice.chinese; 
			Log.i("cn", choice.english+wordId);
			btn.setText(display);
			btn.setTag(choice.index);	
			btn.setBackgroundResource(R.drawable.answer);
			btn.setTextColor(Color.YELLOW);
			btn.setOnClickListener(new ChoiceAnswerListener(this));
			answersRow.addView(btn,btnParams);
		}
		choices.clear();
	}
	
	final boolean checkAnswer(int answerId){
		boolean isRight = answerId==currentWordId;
		db.open();
		if(isRight){
			playSound(R.raw.choice_right);
			// A right answer adds choices × letters × 10 and a wrong one subtracts half that: with
			// 4 choices and "apple" that is +200 or -100. recordAnswer gets false for a right
			// answer and true for a wrong one.
			score += choiceCount * currentWord.length() * 10;
			db.recordAnswer(currentWordId,false);
		}
		else{
			playSound(R.raw.choice_error);
			score -= choiceCount * currentWord.length() * 5;
			db.recordAnswer(currentWordId,true);
		}
		db.closeDb();
		scoreView.setText(" "+score);
		if (score>0)
		{
			scoreView.setTextColor(Color.YELLOW);
		}
		else if (score==0)
		{
			scoreView.setTextColor(Color.BLACK);
		}
		else if (score<0)
		{
			scoreView.setTextColor(Color.RED);
		}
		
		return isRight;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);
        
        wordButton =  (Button) findViewById(R.id.btnWord);
        wordButton.setOnClickListener(new ChoiceClickListener(this));
        answersRow = (TableRow) findViewById(R.id.tableRowAnswers);
        ChoiceCheckListener listener = new ChoiceCheckListener(this);
        enToCnRadio = (RadioButton) findViewById(R.id.rbtEn2Cn);
        cnToEnRadio = (RadioButton) findViewById(R.id.rbtCn2En);
        enToCnRadio.setOnCheckedChangeListener(listener);
        cnToEnRadio.setOnCheckedChangeListener(listener);
        
        scoreView = (TextView) findViewById(R.id.tvChoiceScore);
        db = new WordDatabase(this);
        db.open();
        // Score type 3 belongs to this game; onDestroy saves it back under the same type.
        score = db.getCurrentScore(3);
        scoreView.setText(score + "");
        db.closeDb();
		
        loadNextWord();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.open();
		db.saveCurrentScore(3,score);
		db.closeDb();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobileAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobileAgent.onResume(this);
	}
}
