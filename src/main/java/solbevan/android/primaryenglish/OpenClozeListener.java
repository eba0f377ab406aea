/*
 * Menu button listener that passes the cloze menu title and the cloze activity class to the main
 * activity's speakAndStart.
 */
package solbevan.android.primaryenglish;

import android.view.View;

class OpenClozeListener implements View.OnClickListener{
final MainActivity activity;
OpenClozeListener(MainActivity _a){
activity=_a;
}
@Override
public void onClick(View v) {
	activity.speakAndStart(R.string.menu_cloze, ClozeActivity.class);
}	
}
