/*
 * Confirms the settings dialog. It saves the level spinner position plus 3 as the level and the
 * mode spinner position as the grade, then dismisses the dialog.
 */
package solbevan.android.primaryenglish;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

class SpinnerConfirmListener implements View.OnClickListener{

	private final Spinner levelSpinner;
	private final Spinner modeSpinner;
	private final Dialog dialog;
	final WelcomeActivity activity;
	
	SpinnerConfirmListener(WelcomeActivity activity, Spinner levelSpinner,
			Spinner modeSpinner, Dialog dialog) {
		super();
		this.activity = activity;
		this.levelSpinner = levelSpinner;
		this.modeSpinner = modeSpinner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int levelPosition = levelSpinner.getSelectedItemPosition() + 3;
		// With no selection the position is -1, which gives 2, so no level is saved. The first
		// item gives 3.
		if(levelPosition >= 3){
			activity.dataManager.setLevel(levelPosition);
		}
		long modeId = modeSpinner.getSelectedItemId();
		if(modeId != Spinner.INVALID_ROW_ID){
			activity.dataManager.setGrade(modeSpinner.getSelectedItemPosition());
		}
		dialog.dismiss();
	}
}
