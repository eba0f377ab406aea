package solbevan.android.primaryenglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** What the host gives the app under Robolectric: sounds that load, a bound speech service, the word list. */
final class TestSupport {

	/** Loads the shipped word list, as MainActivity's first start does. */
	static void loadWords() {
		new LoadDictionaryTask(RuntimeEnvironment.getApplication()).doInBackground(new String[0]);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a game screen needs: sounds, the word list and the speech service; returns its engine. */
	static TextToSpeech prepareGame() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		loadWords();
		return bindSpeechService();
	}

	/** Registers SpeechService's binder with the host and brings its engine up; returns that engine. */
	static TextToSpeech bindSpeechService() {
		Application app = RuntimeEnvironment.getApplication();
		SpeechService service = Robolectric.buildService(SpeechService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SpeechService.class), service.onBind(null));
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	/** Tells the engine's completion listener, as the engine does, that an utterance finished. */
	static void finishUtterance(TextToSpeech tts, String utteranceId) {
		UtteranceProgressListener listener = ReflectionHelpers.getField(tts, "mUtteranceProgressListener");
		listener.onDone(utteranceId);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
