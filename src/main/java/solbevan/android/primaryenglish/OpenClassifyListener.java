/*
 * Menu button listener that passes the classify menu title and the classify activity class to the
 * main activity's speakAndStart.
 */
package solbevan.android.primaryenglish;

import android.view.View;

class OpenClassifyListener implements View.OnClickListener{
final MainActivity activity;
OpenClassifyListener(MainActivity _a){
	activity=_a;
}
@Override
public void onClick(View v) {
	activity.speakAndStart(R.string.menu_classify, ClassifyActivity.class);
}
}
