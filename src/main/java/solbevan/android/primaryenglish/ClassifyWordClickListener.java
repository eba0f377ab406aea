/*
 * Handles a tap on a class label. It turns the label green and speaks it in Chinese, then parses
 * the label's tag as the class number, shows that class's words and reads all rows. A missing or
 * non-numeric tag throws at the parse.
 */
package solbevan.android.primaryenglish;

import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

class ClassifyWordClickListener implements View.OnClickListener{

	final ClassifyActivity activity;
	
	ClassifyWordClickListener(ClassifyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TextView label = (TextView)v;
		label.setTextColor(Color.GREEN);
		activity.speakIn(label.getText().toString(), TextToSpeech.QUEUE_FLUSH, Locale.CHINA);
		activity.lastClass = Integer.parseInt(label.getTag().toString());
		activity.showWords(activity.lastClass);
		activity.speakAllRows();
	}
}
