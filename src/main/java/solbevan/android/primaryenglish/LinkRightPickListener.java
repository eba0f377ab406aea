/*
 * Records a pick in the link game's right column: a tagged button becomes the second choice and is
 * disabled, so it cannot be picked twice.
 */
package solbevan.android.primaryenglish;

import android.view.View;
import android.widget.Button;

class LinkRightPickListener implements View.OnClickListener {
	final LinkActivity activity;
	LinkRightPickListener(LinkActivity _activity){
		activity=_activity;
	}
	@Override
	public void onClick(View v) {
		if(!activity.secondSelected){
			// Buttons without a tag cannot be picked.
			if(v.getTag()==null)return;
		   activity.secondSelected = true;
		   activity.secondButton=(Button)v;
		   activity.secondButton.setEnabled(false);
		   // The pair is checked only when the left pick is already disabled; otherwise the left
		   // listener checks it later.
		   if(activity.firstButton!=null && !activity.firstButton.isEnabled()){
		      activity.checkSelection();
		   }
		}
	}
}
