/*
 * Speaks a tapped label's text in Chinese, flushing queued speech, and stores the label under the
 * returned utterance id so that SpokenReceiver can match the broadcast that marks the end of that
 * speech.
 */
package solbevan.android.primaryenglish;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

class ClassifyChineseMapListener implements View.OnClickListener{

	final ClassifyActivity activity;
	
	ClassifyChineseMapListener(ClassifyActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		String word = ((TextView)v).getText().toString();
		String speakId = activity.speakIn(word, TextToSpeech.QUEUE_FLUSH, Locale.CHINA);
		activity.pendingViews.put(speakId, v);
	}
}
