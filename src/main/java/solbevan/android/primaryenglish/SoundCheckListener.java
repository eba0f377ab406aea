/*
 * Saves a checkbox's state as the mute preference through the link activity's data manager's
 * setMute, so checked means muted.
 */
package solbevan.android.primaryenglish;

import android.widget.CompoundButton;

class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LinkActivity activity;
	SoundCheckListener(LinkActivity _activity){
		activity=_activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.dataManager.setMute(isChecked);
	}
}
