/*
 * Saves the mute setting as the inverse of the checked state: checked means sound on, and
 * unchecked mutes.
 */
package solbevan.android.primaryenglish;

import android.view.View;

class WelcomeCheckListener implements CheckedChangeListener{

	final WelcomeActivity activity;
	
	WelcomeCheckListener(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onViewChecked(View v, boolean viewChecked) {
		activity.dataManager.setMute(!viewChecked);
	}
}
