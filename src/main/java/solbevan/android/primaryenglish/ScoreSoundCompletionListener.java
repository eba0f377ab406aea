/*
 * Releases each star-sound MediaPlayer when playback ends, freeing its resources.
 */
package solbevan.android.primaryenglish;

import android.media.MediaPlayer;

class ScoreSoundCompletionListener implements MediaPlayer.OnCompletionListener{

	final ScoreDialog dialog;
	
	ScoreSoundCompletionListener(ScoreDialog scoreDialog) {
		super();
		dialog = scoreDialog;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
