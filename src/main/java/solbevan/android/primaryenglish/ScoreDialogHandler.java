/*
 * Runs the score dialog's count-up. Each message 1 adds scorePerTick, caps the total at
 * targetScore and shows it, and on ticks 3, 6 and 9 lights star 1, 2 or 3 with a sound when
 * starCount allows.
 */
package solbevan.android.primaryenglish;

import android.os.Handler;
import android.os.Message;

class ScoreDialogHandler extends Handler{

	final ScoreDialog dialog;
	
	ScoreDialogHandler(ScoreDialog scoreDialog) {
		super();
		dialog = scoreDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			dialog.tickCount++;
			dialog.currentScore += dialog.scorePerTick;
			if(dialog.currentScore > dialog.targetScore)
				dialog.currentScore = dialog.targetScore;
			dialog.scoreText.setText("" + dialog.currentScore);
			if(dialog.tickCount == 3 && dialog.starCount >= 1) {
				dialog.ratingBar.setRating(1);
				dialog.playStarSound();
			}
			if(dialog.tickCount == 6 && dialog.starCount >= 2) {
				dialog.ratingBar.setRating(2);
				dialog.playStarSound();
			}
			if(dialog.tickCount == 9 && dialog.starCount >= 3) {
				dialog.ratingBar.setRating(3);
				dialog.playStarSound();
			}
			// Ticks stop once the target is reached. For example, 40 to 45 steps by 1 and stops at
			// tick 5, so at most one star lights.
			if(dialog.currentScore < dialog.targetScore) {
				Message tickMessage = dialog.handler.obtainMessage(1);
				dialog.handler.sendMessageDelayed(tickMessage, dialog.tickDelay);
			}
			break;
		}
	}
}
