package solbevan.android.primaryenglish;

import android.os.Handler;
import android.os.Message;

/** Flashes the chosen pair of buttons, then resets them and clears the pair.
 */
class LinkTimerHandler extends Handler{
	/**
	 * Messages 1 to 3 form a chain: off, on, off, each step flashDelay apart.
	 */
	final LinkActivity activity;
	LinkTimerHandler(LinkActivity _activity){
		activity = _activity;
	}
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			LinkActivity.setHighlight(activity,false);
			// Each step posts the next one, so sending message 1 alone runs the whole flash
			// sequence.
			sendMessageDelayed(activity.timer.obtainMessage(2),LinkActivity.flashDelay);
			break;
		case 2:
			LinkActivity.setHighlight(activity,true);
			sendMessageDelayed(activity.timer.obtainMessage(3),LinkActivity.flashDelay);
			
			break;
		case 3:
			LinkActivity.setHighlight(activity,false);
			activity.leftButton.setBackgroundResource(R.drawable.link_btn_bg);
			activity.rightButton.setBackgroundResource(R.drawable.link_btn_bg);
			// The pair is cleared only at the end of the flash, after both buttons get their
			// normal background back.
			activity.clearPair();
			break;
		default:
			break;
		}
	}
}
