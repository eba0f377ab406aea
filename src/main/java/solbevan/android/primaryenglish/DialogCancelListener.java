/*
 * Cancels the given dialog on click. Unlike dismiss, cancel also runs the dialog's cancel listener
 * when one is set.
 */
package solbevan.android.primaryenglish;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener{

	final WelcomeActivity activity;
	private final Dialog dialog;
	
	DialogCancelListener(WelcomeActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
