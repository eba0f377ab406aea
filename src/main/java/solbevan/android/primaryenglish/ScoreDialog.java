/*
 * Score popup that animates the score counting up and awards stars. Showing the dialog runs
 * onCreate, which binds the views, so showScore must be called after that. showScore posts message
 * 1 to ScoreDialogHandler, which adds scorePerTick every tickDelay milliseconds until maxScore is
 * reached and lights stars on ticks 3, 6 and 9. The back key is ignored, and each of the two
 * buttons dismisses the dialog and tells the listener whether to play again.
 */
package solbevan.android.primaryenglish;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

public class ScoreDialog extends Dialog implements View.OnClickListener{

	ScoreDialogListener listener;
	RatingBar ratingBar;
	TextView praiseText;
	TextView scoreText;
	final int starTicks = 10;
	int tickCount = 0, starCount = 0, scorePerTick = 0, currentScore = 0, targetScore = 0, tickDelay = 100;
	MediaPlayer player = null;
	final Handler handler = new ScoreDialogHandler(this);
	
	public ScoreDialog(Context context, int theme, ScoreDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	final void playStarSound() {
        Context context = getContext();
        WordDatabase dataManager = new WordDatabase(context);
        // Mute is read from a new WordDatabase instance each time a star sounds.
        boolean isMuted = dataManager.isMuted();
        if (!isMuted) {
            player = MediaPlayer.create(context, R.raw.star);
            player.setOnCompletionListener(new ScoreSoundCompletionListener(this));
            player.start();
        }
    }
	
	public void showScore(int praiseMessageId, int numStars, int score, int maxScore){
		praiseText.setText(praiseMessageId);
		if(numStars > ratingBar.getNumStars()) 
			starCount = ratingBar.getNumStars(); 
		else if(numStars < 0)
			starCount = 0;
		else
			starCount = numStars;
		// The starting score is shown at once, before the first tick.
		scoreText.setText("" + score);
		// For example, a score of 40 and a maximum of 90 give 50 / 10 = 5 points per tick. The
		// step is rounded up, so a gap under 10 still counts up by 1 and the count ends.
		scorePerTick = maxScore - score;
		scorePerTick = (scorePerTick + starTicks - 1) / starTicks;
		starCount = numStars;
		currentScore = score;
		targetScore = maxScore;
		Message tickMessage = handler.obtainMessage(1);
		// The first tick arrives after 100 ms.
		handler.sendMessageDelayed(tickMessage, tickDelay);
	}
	
	/**
	 * The empty body stops the back key from closing the dialog, so only the two buttons leave it.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnNext:
			// The dialog is dismissed before the listener hears the choice.
			dismiss();
			listener.onDialogChoice(true);
			break;
		case R.id.btnMain:
			dismiss();
			listener.onDialogChoice(false);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_score);
		findViewById(R.id.btnNext).setOnClickListener(this);
		findViewById(R.id.btnMain).setOnClickListener(this);
		
		praiseText = (TextView)findViewById(R.id.tvPraise);
		ratingBar = (RatingBar)findViewById(R.id.ratingBar1);
		scoreText = (TextView)findViewById(R.id.tvScore);

	}
}
