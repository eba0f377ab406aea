/*
 * Tests the classify screen: a table of classes, and a table of word rows with a Chinese cell (id
 * 0) and an English cell (id 1). Picking a class reads its name and then each word in Chinese and
 * English. Finishing an utterance colours that word green and shows a picture. The picked class is
 * shown again on the next start. Row and cell taps, the speech service's spelling mode and the
 * double back press are covered too.
 */
package solbevan.android.primaryenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {
	TextToSpeech tts;

	@Before
	public void start() {
		TestSupport.loadWords();
		tts = TestSupport.bindSpeechService();
	}

	/**
	 * Runs everything queued on the main looper, so that work posted during setup has finished
	 * before the assertions.
	 */
	private static ClassifyActivity idle(ClassifyActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static TableLayout words(ClassifyActivity activity) {
		return activity.findViewById(R.id.tableLayout2);
	}

	private static String english(TableLayout words, int row) {
		return ((TextView) words.getChildAt(row).findViewById(1)).getText().toString();
	}

	@Test
	public void pickingAClassReadsItsWordsWhichTurnGreenAndShowTheirPicture() {
		ActivityController<ClassifyActivity> controller = Robolectric.buildActivity(ClassifyActivity.class).setup();
		ClassifyActivity activity = idle(controller.get());
		TableLayout classes = activity.findViewById(R.id.tableLayout1);
		assertEquals(8, classes.getChildCount());
		assertEquals("cat", english(words(activity), 0));

		TextView colours = (TextView) classes.getChildAt(1);
		colours.performClick();
		// 0xFF00FF00 is opaque green.
		assertEquals(0xFF00FF00, colours.getCurrentTextColor());
		List<String> spoken = shadowOf(tts).getSpokenTextList();
		assertEquals("颜色", spoken.get(0));
		assertEquals(List.of("红色", "red"), spoken.subList(1, 3));
		// The count is one class name plus two utterances per word row.
		assertEquals(1 + 2 * words(activity).getChildCount(), spoken.size());

		TextView red = (TextView) words(activity).getChildAt(0).findViewById(1);
		String id = null;
		// Finds the utterance id whose pending view is the red cell, so that its completion can be
		// delivered by hand.
		for (Map.Entry<?, ?> pending : ((Map<?, ?>) activity.pendingViews).entrySet()) {
			if (pending.getValue() == red) id = (String) pending.getKey();
		}
		TestSupport.finishUtterance(tts, id);
		assertEquals(0xFF00FF00, red.getCurrentTextColor());
		assertNotNull(((ImageView) activity.findViewById(R.id.ivWord)).getDrawable());

		controller.pause().stop().destroy();
		ClassifyActivity again = idle(Robolectric.buildActivity(ClassifyActivity.class).setup().get());
		// After a restart the list opens on the class picked last, whose first word is "red".
		assertEquals("red", english(words(again), 0));
	}

	@Test
	public void aRowsPlayButtonReadsTheRowAndACellReadsItsWord() {
		ClassifyActivity activity = idle(Robolectric.buildActivity(ClassifyActivity.class).setup().get());
		TableRow row = (TableRow) words(activity).getChildAt(1);
		// Child 0 of a row is its play button, which reads Chinese and then English.
		row.getChildAt(0).performClick();
		assertEquals(List.of("狗", "dog"), shadowOf(tts).getSpokenTextList());
		row.findViewById(0).performClick();
		assertEquals("狗", shadowOf(tts).getLastSpokenText());
		assertEquals(Locale.CHINA, shadowOf(tts).getCurrentLanguage());
		row.findViewById(1).performClick();
		assertEquals("dog", shadowOf(tts).getLastSpokenText());
		// Cell taps use flush mode, which drops anything still queued.
		assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());
	}

	@Test
	public void startedServiceSpeaksTheWordThenItsLetters() {
		Intent intent = new Intent().putExtra("ID", "u1").putExtra("Text", "cat")
				.putExtra("QueueMode", TextToSpeech.QUEUE_ADD).putExtra("Locale", Locale.US).putExtra("Repeat", true);
		Robolectric.buildService(SpeechService.class, intent).create().startCommand(0, 1);
		TextToSpeech engine = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
		// With Repeat set, the service speaks the word, then each letter, then the word again.
		assertEquals(List.of("cat", "c", "a", "t", "cat"), shadowOf(engine).getSpokenTextList());
	}

	@Test
	public void backLeavesOnlyWhenPressedTwiceWithinFiveSeconds() {
		ClassifyActivity activity = idle(Robolectric.buildActivity(ClassifyActivity.class).setup().get());
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.back_pressed), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Six seconds passes the five-second window, so the next press counts only as a first
		// press and the one after it finishes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
