/*
 * Click listener that ignores every click; it only holds a link activity reference.
 */
package solbevan.android.primaryenglish;

import android.view.View;

class LinkNoOpListener implements View.OnClickListener {
	final LinkActivity activity;
	LinkNoOpListener(LinkActivity _activity){
		activity=_activity;
	}
	@Override
	public void onClick(View v) {
		// Do nothing
	}
}
