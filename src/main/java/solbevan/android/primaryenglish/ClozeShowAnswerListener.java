/*
 * A tap speaks the current English word in US English, queued after any speech already playing.
 */
package solbevan.android.primaryenglish;

import android.view.View;

class ClozeShowAnswerListener implements View.OnClickListener{

	final ClozeActivity activity;
	
	ClozeShowAnswerListener(ClozeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.speak(activity.englishWord);
	}
}
