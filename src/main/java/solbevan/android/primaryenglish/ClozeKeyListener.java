/*
 * Handles a letter key in the cloze game: the key's label, lowercased, goes into the focused
 * letter box of the activity's letter row, then focus moves right.
 */
package solbevan.android.primaryenglish;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

class ClozeKeyListener implements View.OnClickListener {
	final ClozeActivity activity;
	ClozeKeyListener(ClozeActivity _activity){
		activity=_activity;
	}
	@Override
	public void onClick(View v) {
		EditText focused = (EditText) activity.letterRow.getFocusedChild();
		if(focused!=null){
			Button b=(Button)v;
			focused.setText(b.getText().toString().toLowerCase());
			// When no focusable view lies to the right, focus passes to the OK button.
			View nextFocusable = focused.focusSearch(View.FOCUS_RIGHT);
			if(nextFocusable!=null){
				nextFocusable.requestFocus();
			}else{
				activity.okButton.requestFocus();
			}
		}
	}
}
