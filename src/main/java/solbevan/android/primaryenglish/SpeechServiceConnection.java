/*
 * Links SpeakActivity to SpeechService. On connect it takes the service from the SpeechBinder and
 * sets serviceBound; on disconnect it clears both, so speak calls then return null.
 */
package solbevan.android.primaryenglish;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SpeechServiceConnection implements ServiceConnection{

	final SpeakActivity activity;
	
	SpeechServiceConnection(SpeakActivity speakActivity) {
		super();
		activity = speakActivity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.speechService = ((SpeechBinder)service).getService();
		activity.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.speechService = null;
		activity.serviceBound = false;
	}
}
