/*
 * Skipping a cloze word counts as a wrong answer, shows a hint, and then calls loadWord, in that
 * order.
 */
package solbevan.android.primaryenglish;

import android.view.View;

class ClozeNextListener implements View.OnClickListener{

	final ClozeActivity activity;
	
	ClozeNextListener(ClozeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onWrongAnswer();
		activity.showHint();
		activity.loadWord();
	}
}
