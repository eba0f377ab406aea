/*
 * Menu button listener that opens the search activity directly with an explicit intent, without
 * calling speakAndStart.
 */
package solbevan.android.primaryenglish;

import android.content.Intent;
import android.view.View;

class OpenSearchListener implements View.OnClickListener{
final MainActivity activity;
OpenSearchListener(MainActivity _a){
activity=_a;
}

@Override
public void onClick(View v) {	
	Intent intent = new Intent(activity,SearchActivity.class);
	activity.startActivity(intent);
}

}
