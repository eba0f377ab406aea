/*
 * Saves a checkbox's state as the fast-mode preference through the link activity's data manager,
 * so checked means fast mode is on.
 */
package solbevan.android.primaryenglish;

import android.widget.CompoundButton;

class FastCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LinkActivity activity;
	FastCheckListener(LinkActivity _activity){
		activity=_activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.dataManager.setFastMode(isChecked);
	}
}
