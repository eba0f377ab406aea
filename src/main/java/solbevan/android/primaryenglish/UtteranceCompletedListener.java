/*
 * Passes each text-to-speech completion, with its utterance id, to SpeechService.broadcastSpoken,
 * which can be called off the main thread.
 */
package solbevan.android.primaryenglish;

import android.speech.tts.TextToSpeech;

class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener{

	final SpeechService service;
	
	UtteranceCompletedListener(SpeechService service) {
		super();
		this.service = service;
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		service.broadcastSpoken(utteranceId);
	}
}
