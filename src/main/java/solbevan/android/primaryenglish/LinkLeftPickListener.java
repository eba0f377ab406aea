/*
 * Records a pick in the link game's left column: a tagged button becomes the first choice and is
 * disabled, so it cannot be picked twice.
 */
package solbevan.android.primaryenglish;

import android.view.View;
import android.widget.Button;

class LinkLeftPickListener implements View.OnClickListener {
	final LinkActivity activity;
	LinkLeftPickListener(LinkActivity _activity){
		activity=_activity;
	}
	@Override
	public void onClick(View v) {
		if(!activity.firstSelected){
			// Buttons without a tag cannot be picked.
			if(v.getTag()==null)return;
		   activity.firstSelected = true;
		   activity.firstButton=(Button)v;
		   activity.firstButton.setEnabled(false);
		   // The pair is checked only when the right pick is already disabled; otherwise the right
		   // listener checks it later.
		   if(activity.secondButton!=null && !activity.secondButton.isEnabled()){
		       activity.checkSelection();
		   }
		}
	}
}
