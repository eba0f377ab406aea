/*
 * Speaks the whole table row that holds the clicked cell, flushing queued speech. The clicked
 * view's parent must be a TableRow, or the cast throws.
 */
package solbevan.android.primaryenglish;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TableRow;

class ClassifyRowClickListener implements View.OnClickListener{

	final ClassifyActivity activity;
	
	ClassifyRowClickListener(ClassifyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TableRow row =(TableRow) v.getParent();
		activity.speakRow(row, TextToSpeech.QUEUE_FLUSH);
	}
}
