/*
 * Saves fast mode as the inverse of the checked state: unchecking turns fast mode on, and checking
 * turns it off.
 */
package solbevan.android.primaryenglish;

import android.view.View;

class WelcomeUncheckListener implements CheckedChangeListener{

	final WelcomeActivity activity;
	
	WelcomeUncheckListener(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onViewChecked(View v, boolean viewChecked) {
		activity.dataManager.setFastMode(!viewChecked);
	}
}
