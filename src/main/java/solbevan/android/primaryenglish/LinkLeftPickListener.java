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
		// A second left pick is ignored until the pair is cleared; untagged buttons cannot be
		// picked.
		if(!activity.leftPicked){
			if(v.getTag()==null)return;
		   activity.leftPicked = true;
		   activity.leftButton=(Button)v;
		   activity.leftButton.setEnabled(false);
		   // A disabled right button means the right side is already picked, so the pair is
		   // checked.
		   if(activity.rightButton!=null && !activity.rightButton.isEnabled()){
		       activity.checkPair();
		   }
		}
	}
}
