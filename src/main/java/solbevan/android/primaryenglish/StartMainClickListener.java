/*
 * Opens MainActivity when clicked, without finishing WelcomeActivity.
 */
package solbevan.android.primaryenglish;

import android.content.Intent;
import android.view.View;

class StartMainClickListener implements View.OnClickListener{

	final WelcomeActivity activity;
	
	StartMainClickListener(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent mainIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(mainIntent);
	}
}
