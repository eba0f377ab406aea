/*
 * Dialog button listener that dismisses its dialog, whichever button (which) was pressed.
 */
package solbevan.android.primaryenglish;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final ClozeActivity activity;
	DismissDialogListener(ClozeActivity _activity){
		activity = _activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
