/*
 * Stand-in for the ad SDK's AdManager, outside code that no registry serves. There is no ad
 * network here: init does nothing, and every online config request answers failed.
 */
package a.b.c;

import a.b.c.dev.OnlineConfigCallBack;

import android.content.Context;

public class AdManager {
	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}

	public void asyncGetOnlineConfig(String key, OnlineConfigCallBack callBack) {
		callBack.onGetOnlineConfigFailed(key);
	}
}
