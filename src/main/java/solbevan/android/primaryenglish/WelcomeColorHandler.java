/*
 * Each case colours the button and then schedules the next case, so one full red, green and blue
 * cycle takes 1.5 seconds.
 */
package solbevan.android.primaryenglish;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * Cycles startButton through red, green and blue every 500 ms without end; a message with what=1
 * starts the cycle.
 */
class WelcomeColorHandler extends Handler {

	final WelcomeActivity activity;
	
	WelcomeColorHandler(WelcomeActivity welcomeActivity) {
		super();
		activity = welcomeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			activity.startButton.setTextColor(Color.RED);
			// The message comes from activity.handler, but this handler sends it and sets itself
			// as the target, so the message always comes back here.
			Message msg2 = activity.handler.obtainMessage(2);
			sendMessageDelayed(msg2, 500L);
			break;
		case 2:
			activity.startButton.setTextColor(Color.GREEN);
			Message msg3 = activity.handler.obtainMessage(3);
			sendMessageDelayed(msg3, 500L);
			break;
		case 3:
			activity.startButton.setTextColor(Color.BLUE);
			Message msg1 = activity.handler.obtainMessage(1);
			sendMessageDelayed(msg1, 500L);
			break;
		// Other codes do nothing and schedule nothing further.
		default:
			break;
		}
	}
}
