/*
 * Vocabulary browser grouped by word class. The class list from the database becomes clickable
 * rows tagged with their class id, and showWords fills a second table with one row per word: a
 * play button, the Chinese text (id 0) and the English text (id 1). Speech goes through
 * SpeakActivity, and onSpeechDone turns each spoken word green and, for English words, shows its
 * image. The last class shown is kept in the "prefs" shared preferences under "LastClass",
 * defaulting to 1.
 */
package solbevan.android.primaryenglish;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Locale;

import mobile.agent.MobileAgent;

public class ClassifyActivity extends SpeakActivity {
	private WordDatabase db = null;
	private Context context = null;
	private TableLayout tableLayout = null;

	int lastClass = 0;
	private ImageView wordImage=null;

	private void showClasses() {
		TableLayout classTable = (TableLayout) findViewById(R.id.tableLayout1);
		// Returns without touching the database when the layout has no class table.
		if (classTable == null)
			return;

		db.open();
		Cursor cursor = db.queryClasses();
		while (cursor.moveToNext()) {
			TextView row = new TextView(this);
			classTable.addView(row);
			row.setPadding(0, 5, 0, 5);
			// Column 0 is stored as the row's tag and column 1 is shown as its label.
			row.setTag(cursor.getString(0));
			row.setText(cursor.getString(1));
			row.setTextSize(18);
			row.setTextColor(Color.WHITE);
			row.setOnClickListener(new ClassifyWordClickListener(this));
		}
		cursor.close();
		db.closeDb();
	}

	/**
	 * QUEUE_ADD is passed as the default.
	 */
	private void speakRow(TableRow row) {
		speakRow(row, TextToSpeech.QUEUE_ADD);
	}

	// Cells with id 0 and 1 are the Chinese and English words of a row
	void speakRow(TableRow row, int queueMode) {
		// The same ids repeat in every row, so each lookup goes through the row itself. Only the
		// Chinese utterance uses queueMode; the English one is always queued after it, so passing
		// QUEUE_FLUSH cuts off earlier speech but still speaks the pair in order.
		TextView textCN = (TextView) row.findViewById(0);
		String utteranceCN = speakIn(textCN.getText().toString(), queueMode, Locale.CHINA);
		// pendingViews maps each utterance id to its view, so onSpeechDone can colour the word that
		// finished.
		pendingViews.put(utteranceCN, textCN);
		TextView textEN = (TextView) row.findViewById(1);
		String utteranceEN = speakAs(textEN.getText().toString(), TextToSpeech.QUEUE_ADD);
		pendingViews.put(utteranceEN, textEN);
	}

	final void speakAllRows() {
		int childCount = tableLayout.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = tableLayout.getChildAt(i);
				if (child instanceof TableRow) {
					// Every row is queued with QUEUE_ADD, so the whole list plays in table order.
					speakRow((TableRow) child);
				}
			}
		}
	}
	
	@Override
	protected void onSpeechDone(TextView element) {
		element.setTextColor(Color.GREEN);
		if (element.getId() == 1) {
			wordImage.setImageDrawable(loadImage(element.getText().toString()));
		}
	}
		
	void showWords(int classNo) {
		// Old word rows are removed first; one LayoutParams with weight 0.5 is shared by both text
		// cells, so they split the width left after the play button equally.
		tableLayout.removeAllViews();
		db.open();
		Cursor cursor = db.queryWordsByClass(classNo);
		int colCN = cursor.getColumnIndex("wordCN");
		int colEN = cursor.getColumnIndex("wordEN");
		while (cursor.moveToNext()) {
			TableRow.LayoutParams params = new TableRow.LayoutParams(
					0, TableRow.LayoutParams.WRAP_CONTENT, 0.5f);

			TextView textCN = new TextView(context);
			textCN.setId(0);
			String text = cursor.getString(colCN);
			textCN.setText(text.trim());
			textCN.setTextSize(16);
			textCN.setLayoutParams(params);
			textCN.setPadding(20, 0, 0, 0);
			textCN.setClickable(true);
			textCN.setOnClickListener(new ClassifyChineseMapListener(this));
			
			TextView textEN = new TextView(context);
			textEN.setId(1);
			text = cursor.getString(colEN);
			textEN.setText(text.trim());
			textEN.setTextSize(16);
			textEN.setLayoutParams(params);
			textEN.setClickable(true);
			textEN.setOnClickListener(new ClassifyEnglishMapListener(this));

			ImageButton speakButton = new ImageButton(context);
			speakButton.setBackgroundResource(android.R.drawable.ic_media_play);
			speakButton.setOnClickListener(new ClassifyRowClickListener(this));
			
			TableRow row = new TableRow(context);
			row.addView(speakButton);
			row.addView(textCN);
			row.addView(textEN);

			tableLayout.addView(row);
		}
		cursor.close();
		db.closeDb();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		
		context = this;
		tableLayout = (TableLayout) findViewById(R.id.tableLayout2);
		db = new WordDatabase(this);
		showClasses();
		SharedPreferences sPref = getSharedPreferences("prefs",
				MODE_PRIVATE);
		// lastClass must be set before showWords, which builds the table for that class; onDestroy
		// writes it back with commit.
		lastClass = sPref.getInt("LastClass", 1);

		showWords(lastClass);
		wordImage=(ImageView)findViewById(R.id.ivWord);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences sPref = getSharedPreferences("prefs",
				MODE_PRIVATE);
		sPref.edit().putInt("LastClass", lastClass).commit();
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
