/*
 * Stand-in for the ad SDK's SpotManager (full-screen "spot" ads), outside code that no registry
 * serves. There is no ad network here, so no ad loads and none is shown; showSpotAds only logs.
 */
package a.b.c.st;

import android.content.Context;
import android.util.Log;

public class SpotManager {
	private static SpotManager instance;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void loadSpotAds() {
	}

	public void setAutoCloseSpot(boolean autoClose) {
	}

	public void setCloseTime(long millis) {
	}

	public void showSpotAds(Context context) {
		Log.i("SpotManager", "showSpotAds: no ad network, no ad shown");
	}

	public void unregisterSceenReceiver() {
	}
}
