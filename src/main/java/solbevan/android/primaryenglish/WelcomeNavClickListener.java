/*
 * One instance can serve many views, because WelcomeActivity.handleClick picks the action from the
 * clicked view's id alone.
 */
package solbevan.android.primaryenglish;

import android.view.View;

/**
 * Passes navigation clicks on to handleClick.
 */
class WelcomeNavClickListener implements View.OnClickListener{
	
	final WelcomeActivity activity;
	
	WelcomeNavClickListener(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleClick(v.getId());
	}
}
