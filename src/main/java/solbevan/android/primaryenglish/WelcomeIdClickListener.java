package solbevan.android.primaryenglish;

import android.view.View;

/**
 * Passes the clicked view's id on to handleClick.
 */
class WelcomeIdClickListener implements View.OnClickListener{

	final WelcomeActivity activity;
	
	WelcomeIdClickListener(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleClick(v.getId());
	}
}
