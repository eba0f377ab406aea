/*
 * Closes whichever dialog reports the button press. It uses dismiss, so no cancel listener runs.
 */
package solbevan.android.primaryenglish;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{

	final WelcomeActivity activity;
	
	DialogDismissListener(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
