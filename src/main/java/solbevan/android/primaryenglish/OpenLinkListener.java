/*
 * Menu button listener that passes the link menu title and the link activity class to the main
 * activity's speakAndStart.
 */
package solbevan.android.primaryenglish;

import android.view.View;

class OpenLinkListener implements View.OnClickListener{
final MainActivity activity;
OpenLinkListener(MainActivity _a){
	activity=_a;
}
@Override
public void onClick(View v) {
	activity.speakAndStart(R.string.menu_link, LinkActivity.class);
}
}
