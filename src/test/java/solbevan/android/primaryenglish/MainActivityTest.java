/*
 * Tests the main screen. The first start loads the word list and broadcasts a count of 1, while
 * later starts broadcast 0. The voice-data check result decides between a spoken greeting and a
 * prompt toast. Menu buttons announce their game unless muted and then open it, and the earth
 * image opens search. A stored ShowAD value leads to one SpotManager log entry, and a blank line
 * in the class resource is skipped during loading.
 */
package solbevan.android.primaryenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** Runs the main looper until LoadDictionaryTask broadcasts, and returns its "Loaded" extra. */
	private int awaitLoaded() throws InterruptedException {
		// Polls up to 200 rounds of looper idle plus 50 ms, about ten seconds, for the load
		// broadcast.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			for (Intent intent : sent) {
				if ("demo.intent.action.PE_DB_LOADED".equals(intent.getAction())) {
					// Clearing the sent broadcasts lets a later call see only the next load's
					// result.
					sent.clear();
					// A missing extra yields 99, which matches neither expected count.
					return intent.getIntExtra("Loaded", 99);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the word list load did not finish");
	}

	private MainActivity startWithSpeech(int checkResult) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Feeds the given result back as the answer to the activity's voice-data check request.
		shadowOf(activity).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
				checkResult, null);
		return activity;
	}

	@Test
	public void firstStartLoadsTheWordListAndALaterStartLoadsNothing() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, awaitLoaded());
		WordDatabase words = new WordDatabase(app).open();
		Cursor classes = words.queryClasses();
		assertEquals(8, classes.getCount());
		classes.close();
		// Translation lookups return text that ends in a newline.
		assertEquals("cat\n", words.lookupTranslation("猫", true));
		words.closeDb();

		Robolectric.buildActivity(MainActivity.class).setup();
		// The second start finds the list already loaded and reports 0.
		assertEquals(0, awaitLoaded());
	}

	@Test
	public void passedVoiceCheckGreetsInEnglishAndChinese() {
		startWithSpeech(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The engine's init callback is fired by hand with success to trigger the greeting.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(List.of(app.getString(R.string.welcome_en), app.getString(R.string.welcome_cn)),
				shadowOf(tts).getSpokenTextList());
	}

	@Test
	public void failedVoiceCheckShowsThePrompt() {
		startWithSpeech(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
		// A failed check creates no speech engine.
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertEquals(app.getString(R.string.tts_prompt), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void earthTurnsAndOpensTheSearch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// 300 ms of looper time advance the counter to 18.
		assertEquals(18, activity.counter);
		activity.searchImage.performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachButtonAnnouncesItsGameAndOpensIt() {
		MainActivity activity = startWithSpeech(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The three arrays line up by index: button, spoken title and opened game.
		int[] buttons = {R.id.btnLevel, R.id.button2, R.id.button3, R.id.button4};
		int[] titles = {R.string.menu_classify, R.string.menu_link, R.string.menu_choice, R.string.menu_cloze};
		Class<?>[] games = {ClassifyActivity.class, LinkActivity.class, ChoiceActivity.class, ClozeActivity.class};
		for (int i = 0; i < 4; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(app.getString(titles[i]), shadowOf(tts).getLastSpokenText());
			assertEquals(games[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// Muting through the database silences the announcement, but the game still opens.
		new WordDatabase(app).setMute(true);
		// Clearing first means a null last text proves that nothing was spoken.
		shadowOf(tts).clearLastSpokenText();
		activity.findViewById(R.id.button2).performClick();
		assertNull(shadowOf(tts).getLastSpokenText());
		assertEquals(LinkActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storedShowAdAsksForTheSpotAd() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// With no ShowAD stored, nothing is logged under SpotManager.
		assertTrue(ShadowLog.getLogsForTag("SpotManager").isEmpty());
		app.getSharedPreferences("prefs", 0).edit().putString("ShowAD", "1").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, ShadowLog.getLogsForTag("SpotManager").size());
	}

	@Test
	public void aBlankLineInTheClassListIsSkipped() throws Exception {
		// Substitutes a GB2312-encoded class list with an empty line between its two classes;
		// every other raw resource still comes from the shipped set.
		Resources shipped = app.getResources();
		Resources resources = new Resources(shipped.getAssets(), shipped.getDisplayMetrics(),
				shipped.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				if (id != R.raw.classes) return shipped.openRawResource(id);
				return new ByteArrayInputStream("1\t动物\n\n2\t颜色\n".getBytes(Charset.forName("GB2312")));
			}
		};
		Context context = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}
		};
		// loadInBackground runs directly on the test thread and returns 1; only two classes are
		// stored, so the blank line was skipped.
		assertEquals(1, (int) new LoadDictionaryTask(context).loadInBackground());
		WordDatabase words = new WordDatabase(app).open();
		Cursor classes = words.queryClasses();
		assertEquals(2, classes.getCount());
		classes.close();
		words.closeDb();
	}
}
