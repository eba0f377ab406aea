package solbevan.android.primaryenglish;

import android.os.Handler;
import android.os.Message;

/** Flashes the chosen pair of buttons, then resets them and clears the pair.
 */
class LinkTimerHandler extends Handler{
	/**
	 * Messages 1 to 3 form a chain: off, on, off, each step delayMillis apart.
	 */
	final LinkActivity activity;
	LinkTimerHandler(LinkActivity _activity){
		activity = _activity;
	}
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			activity.highlightButtons(false);
			// Each step posts the next one, so sending message 1 alone runs the whole flash
			// sequence.
			sendMessageDelayed(activity.handler.obtainMessage(2),LinkActivity.delayMillis);
			break;
		case 2:
			activity.highlightButtons(true);
			sendMessageDelayed(activity.handler.obtainMessage(3),LinkActivity.delayMillis);
			
			break;
		case 3:
			activity.highlightButtons(false);
			activity.firstButton.setBackgroundResource(R.drawable.link_btn_bg);
			activity.secondButton.setBackgroundResource(R.drawable.link_btn_bg);
			// The pair is cleared only at the end of the flash, after both buttons get their
			// normal background back.
			activity.clearSelection();
			break;
		default:
			break;
		}
	}
}
