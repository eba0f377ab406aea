/*
 * Binder handed to clients; SpeechServiceConnection casts to it and calls getService to reach the
 * service directly.
 */
package solbevan.android.primaryenglish;

import android.os.Binder;

public class SpeechBinder extends Binder{

	final SpeechService service;
	
	public SpeechBinder(SpeechService speechService) {
		super();
		service = speechService;
	}
	
	public SpeechService getService() {
		return service;
	}
}
