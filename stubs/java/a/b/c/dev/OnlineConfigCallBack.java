/*
 * Stand-in for the ad SDK's online config callback, outside code that no registry serves.
 */
package a.b.c.dev;

public interface OnlineConfigCallBack {
	void onGetOnlineConfigSuccessful(String key, String value);

	void onGetOnlineConfigFailed(String key);
}
