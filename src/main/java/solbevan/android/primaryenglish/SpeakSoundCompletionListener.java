/*
 * Releases each sound-effect MediaPlayer from playSound when playback ends, so finished players
 * free their resources.
 */
package solbevan.android.primaryenglish;

import android.media.MediaPlayer;

class SpeakSoundCompletionListener implements MediaPlayer.OnCompletionListener{

	final SpeakActivity activity;
	
	SpeakSoundCompletionListener(SpeakActivity speakActivity) {
		super();
		activity = speakActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
