/*
 * Spelling game: loadWord picks a word from the database, shows its Chinese meaning and lays the
 * English word out as a row in which some letters are shown and the rest are one-character boxes
 * filled from on-screen key buttons. onRightAnswer and onWrongAnswer adjust their counters and the
 * score by word length times 100 points and record the result, with awaitingAnswer limiting the
 * penalty to one per loaded word. The score is loaded under type 4 in onCreate and saved in
 * onDestroy, and looping background music follows pause and resume.
 */
package solbevan.android.primaryenglish;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import mobile.agent.MobileAgent;

public class ClozeActivity extends SpeakActivity{

	// game related
	private WordDatabase db=null;
	Context context = null;
    TableRow letterRow=null;
    private TextView chineseView = null;
    ArrayList letterViews = null;
    Button okButton = null;
    private TextView rightView =null;
    private TextView scoreView =null;
    private TextView errorView =null;
    private int rightCount=0;
    private int errorCount=0;

    private int score=0;
    private int points=100;
    private boolean awaitingAnswer =false;
    private int wordId=0;
    String englishWord = null;
	private MediaPlayer musicPlayer=null;

    final void focusFirst(){
    	// Gives focus to the first focusable view in the letter row; an empty list leaves focus
    	// unchanged.
    	ArrayList<View> keys=letterRow.getFocusables(0);
    	int count = keys.size();
    	if (count>0){
    		View v = keys.get(0);
    		v.requestFocus();
    	}
    }
    
    private void addKeys(String[] keys, TableRow row){
		// Each key is a tenth of the screen width minus 2 pixels wide and a seventh of its height
		// tall, so the ten-key top row fits across: at 720 pixels a key is 70 wide.
		TableRow.LayoutParams keyParams= new TableRow.LayoutParams(screenWidth/10 - 2, screenHeight/7);
		for (String key:keys)
		{
	    	Button keyButton=new Button(this);
	    	keyButton.setText(key);
	    	keyButton.setTextSize(12);
	    	keyButton.setOnClickListener(new ClozeKeyListener(this));
	    	row.addView(keyButton,keyParams);
		}
    }
    
    final void onWrongAnswer(){
    	// The penalty applies once per word, because awaitingAnswer is cleared here and set again
    	// only by loadWord; with "apple" and 100 points one wrong answer costs 500.
    	if (awaitingAnswer){
    		errorCount++;
    		errorView.setText(""+errorCount);
    		score -= englishWord.length()*points;
    		scoreView.setText(""+score);
    		db.open();
    		db.recordAnswer(wordId, true);
    		db.closeDb();
    		awaitingAnswer = false;
    	} 		
    }
    
    /**
     * Adds word length times points, for example +300 for "cat", and records the word with false
     * to mark it as answered correctly.
     */
    final void onRightAnswer(){
    	rightCount++;
    	rightView.setText(""+rightCount);
    	score += englishWord.length()*points;
		scoreView.setText(""+score);
		db.open();
		db.recordAnswer(wordId, false);
		db.closeDb();
    }
    
    final void showHint(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(englishWord);
    	builder.setMessage(chineseView.getText());
    	Drawable image = loadImage(englishWord);
    	if (image!=null){
    		builder.setIcon(image);
    	}
    	builder.setPositiveButton(android.R.string.ok, new DismissDialogListener(this));
    	builder.create();
    	builder.show();
    	
    }
    
    final void loadWord()
    {
	   	db.open();
	   	Cursor cursor=db.getClozeWordCursor();
		String chineseWord = cursor.getString(cursor.getColumnIndex("wordCN"));
		wordId = cursor.getInt(cursor.getColumnIndex("_id"));
		englishWord = cursor.getString(cursor.getColumnIndex("wordEN"));
		cursor.close();
		chineseView.setText(chineseWord);
		// Only the part before the first "/" is used, so "color/colour" becomes "color".
		if (englishWord.contains("/")){
			englishWord = englishWord.substring(0, englishWord.indexOf("/"));
		}
		
		int length = englishWord.length();
		// letterViews is reused across words and ends up with one view per letter in order, so
		// entry i matches character i of englishWord.
		if (letterViews!=null){
			letterViews.clear();
		}
		else{
			letterViews = new ArrayList();
		}
		int middle=length/2;

		letterRow.removeAllViews();
		TableRow.LayoutParams showParams = new TableRow.LayoutParams(screenWidth/24, TableRow.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams letterParams= new TableRow.LayoutParams(screenWidth/10, TableRow.LayoutParams.WRAP_CONTENT);
		// First and last letters are always shown; words of 5 to 8 letters also show the middle
		// one (length/2), and words of 9 or more show the three around it. For example "apple"
		// gives a _ p _ e and "beautiful" gives b _ _ u t i _ _ l, while words under 5 letters
		// show only their ends.
		for (int i=0;i<length;i++){
			if (i==0 || i==(length-1) || (length>=5 && length<9 && i==middle) 
					|| (length>=9 && i>=(middle-1) && i<=(middle+1))){
				TextView letterOfShow =new TextView(this);
				letterRow.addView(letterOfShow,showParams);
				letterViews.add(letterOfShow);
				letterOfShow.setText(englishWord.subSequence(i, i+1));
				letterOfShow.setTextSize(28);
				letterOfShow.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			else{
				EditText letterOfInput=new EditText(this);
				letterRow.addView(letterOfInput,letterParams);
				letterViews.add(letterOfInput);
				letterOfInput.setTextSize(28);
				letterOfInput.setGravity(Gravity.CENTER_HORIZONTAL);
				// Each blank holds one character and selects its content on focus, so a new key
				// replaces it; TYPE_NULL keeps the soft keyboard from supplying the letters.
				InputFilter[] FilterArray=new InputFilter[1];
		        FilterArray[0]=new InputFilter.LengthFilter(1);
		        letterOfInput.setFilters(FilterArray);
				letterOfInput.setSelectAllOnFocus(true);
				letterOfInput.setInputType(InputType.TYPE_NULL);
			}
		}
		db.closeDb();

		focusFirst();
		// Re-arms the one-time wrong-answer penalty for the new word.
		awaitingAnswer = true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloze);
		context = this;
        letterRow = (TableRow) findViewById(R.id.clozeRow1);
        chineseView =(TextView) findViewById(R.id.tvClozeCN);
        rightView = (TextView) findViewById(R.id.tvRight);
        scoreView = (TextView) findViewById(R.id.tvScore);
        errorView = (TextView) findViewById(R.id.tvError);
        db = new WordDatabase(context);
        db.open();
		score = db.getCurrentScore(4);
        scoreView.setText(String.valueOf(score));
        db.closeDb();

        Button audioButton =  (Button) findViewById(R.id.btnAudio);
        audioButton.setOnClickListener(new ClozeShowAnswerListener(this));
        
        String[] topRow =new String[]{"Q","W","E","R","T","Y","U","I","O","P"};
        TableRow tblRow1 = (TableRow) findViewById(R.id.keyRow1);
        addKeys(topRow,tblRow1);
        
        String[] middleRow =new String[]{"A","S","D","F","G","H","J","K","L"};
        TableRow tblRow2 =(TableRow)findViewById(R.id.keyRow2);
		addKeys(middleRow,tblRow2);
		
        String[] bottomRow =new String[]{"Z","X","C","V","B","N","M"};
        TableRow tblRow3 = (TableRow) findViewById(R.id.keyRow3);
		// The bottom row uses fixed 120 by 60 sizes for the skip and OK buttons that bracket the
		// seven letter keys.
		TableRow.LayoutParams keyParams= new TableRow.LayoutParams(120, 60);
    	Button nextButton=new Button(this);
    	nextButton.setText(R.string.skip);
    	nextButton.setTextSize(12);
    	nextButton.setOnClickListener(new ClozeNextListener(this));
    	tblRow3.addView(nextButton,keyParams);
        addKeys(bottomRow,tblRow3);
    	okButton =new Button(this);
    	okButton.setText(android.R.string.ok);
    	okButton.setTextSize(12);
    	okButton.setOnClickListener(new ClozeSubmitListener(this));
    	tblRow3.addView(okButton,keyParams);
		
        loadWord();
        
        // Background music is created only when the database is not muted, so musicPlayer may
        // stay null.
        if(!db.isMuted()) {
	        musicPlayer = MediaPlayer.create(this, R.raw.cloze_bg);
	        musicPlayer.setVolume(0.05f, 0.05f);
	    	musicPlayer.setLooping(true);
	    	musicPlayer.start();
        }
    }
    @Override
    protected void onDestroy() {
    	// The score is saved before the player is released, and the player is stopped only if it
    	// is still playing.
    	if (db!=null){
			db.open();
			db.saveCurrentScore(4,score);
			db.closeDb();
		}
    	if (musicPlayer!=null && musicPlayer.isPlaying())
    	{
    		musicPlayer.stop();
    	}
    	if (musicPlayer!=null)
    	{
    		musicPlayer.release();
    	}
        super.onDestroy();
    } 
    
	@Override
	protected void onPause() {
		if (musicPlayer!=null && musicPlayer.isPlaying())
    	{
    		musicPlayer.pause();
    	}
		super.onPause();

		MobileAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		// start continues from where onPause paused the music.
		if (musicPlayer!=null)
    	{
			musicPlayer.start();
    	}
		super.onResume();

		MobileAgent.onResume(this);
	}
}
