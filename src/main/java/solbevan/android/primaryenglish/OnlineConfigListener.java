/*
 * Stores each online config value that arrives in the private SharedPreferences file named prefs
 * under its key, committing synchronously. A failed fetch is ignored and leaves any earlier value
 * in place.
 */
package solbevan.android.primaryenglish;

import android.content.Context;
import android.content.SharedPreferences;

import a.b.c.dev.OnlineConfigCallBack;

class OnlineConfigListener implements OnlineConfigCallBack{

	final WelcomeActivity activity;
	
	OnlineConfigListener(WelcomeActivity welcomeActivity) {
		super();
		activity = welcomeActivity;
	}

	@Override
	public void onGetOnlineConfigSuccessful(String key, String value) {
		SharedPreferences sp = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(key, value);
        editor.commit();
	}

	@Override
	public void onGetOnlineConfigFailed(String key) {
	}
}
