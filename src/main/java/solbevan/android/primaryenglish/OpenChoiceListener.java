/*
 * Menu button listener that passes the choice menu title and the choice activity class to the main
 * activity's speakAndStart.
 */
package solbevan.android.primaryenglish;

import android.view.View;

class OpenChoiceListener implements View.OnClickListener{
final MainActivity activity;
OpenChoiceListener(MainActivity _a){
activity=_a;
}
@Override
public void onClick(View v) {
	activity.speakAndStart(R.string.menu_choice, ChoiceActivity.class);
}
}
