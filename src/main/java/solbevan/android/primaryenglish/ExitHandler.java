/*
 * Closes the back-to-exit window that SpeakActivity.onBackPressed opens. Message 888 repeats every
 * second, and on the fifth tick, about five seconds after the first press, it resets exitPending
 * and the tick count.
 */
package solbevan.android.primaryenglish;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler{

	final SpeakActivity activity;
	
	ExitHandler(SpeakActivity speakActivity) {
		super();
		activity = speakActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 888:
				if(activity.exitPending) {
					activity.exitTicks++;
					if(activity.exitTicks < 5){
						Message exitMessage = activity.exitHandler.obtainMessage(888);
						sendMessageDelayed(exitMessage, 1000);
					} else {
						activity.exitPending = false;
						activity.exitTicks = 0;
					}
				}
				break;
		}
	}
}
