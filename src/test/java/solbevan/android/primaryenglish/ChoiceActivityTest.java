/*
 * Drives the choice game through Robolectric. A wrong answer lowers the score and keeps the word,
 * while a right one raises it and rebuilds the answer buttons. The score is saved when the
 * activity is destroyed and shown again on the next start. Further tests check that tapping the
 * word reads it aloud, that the two radio buttons swap prompt and answers between English and
 * Chinese, and how a word list limited by level loads.
 */
package solbevan.android.primaryenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChoiceActivityTest {
	final WordDatabase words = new WordDatabase(RuntimeEnvironment.getApplication());
	TextToSpeech tts;

	@Before
	public void start() {
		tts = TestSupport.prepareGame();
	}

	/**
	 * Opens the database for a single lookup and closes it again.
	 */
	private String chineseOf(String english) {
		words.open();
		String chinese = words.lookupChinese(english);
		words.closeDb();
		return chinese;
	}

	/** The answer button that shows (or does not show) the current word's meaning. */
	private Button answer(ChoiceActivity activity, boolean right) {
		TableRow answers = activity.findViewById(R.id.tableRowAnswers);
		String meaning = chineseOf(activity.currentWord);
		for (int i = 0; i < answers.getChildCount(); i++) {
			Button button = (Button) answers.getChildAt(i);
			// Stored meanings end in a newline that button text lacks, so one is appended before
			// comparing. With right true this returns the matching button; with false it returns
			// the first button that does not match.
			if (meaning.equals(button.getText() + "\n") == right) return button;
		}
		throw new AssertionError("no such answer");
	}

	@Test
	public void answersScoreAndTheScoreIsSavedUnderTheChoiceGame() {
		ActivityController<ChoiceActivity> controller = Robolectric.buildActivity(ChoiceActivity.class).setup();
		ChoiceActivity activity = controller.get();
		TextView score = activity.findViewById(R.id.tvChoiceScore);
		TableRow answers = activity.findViewById(R.id.tableRowAnswers);
		int count = answers.getChildCount();
		// Each word is expected to come with three to five answer buttons.
		assertTrue(count >= 3 && count <= 5);
		String word = activity.currentWord;
		assertEquals("  " + word + "  ", ((Button) activity.findViewById(R.id.btnWord)).getText().toString());

		answer(activity, false).performClick();
		// A wrong answer costs count × word length × 5; with 4 buttons and "cat" that is -60.
		int expected = -count * word.length() * 5;
		assertEquals(" " + expected, score.getText().toString());
		assertEquals(Color.RED, score.getCurrentTextColor());
		// The same String instance shows that the word was not reloaded after the miss.
		assertSame(word, activity.currentWord);

		// Kept to show that a right answer replaces the buttons rather than relabelling them.
		View first = answers.getChildAt(0);
		answer(activity, true).performClick();
		// A right answer earns count × length × 10, so the 4-button "cat" case ends at -60 + 120 =
		// 60.
		expected += count * word.length() * 10;
		assertEquals(" " + expected, score.getText().toString());
		assertNotSame(first, answers.getChildAt(0));

		// The teardown saves the score under game 3.
		controller.pause().stop().destroy();
		words.open();
		assertEquals(expected, words.getCurrentScore(3));
		assertTrue(words.getScoreReport().contains(activity.getString(R.string.menu_choice) + "\t" + expected));
		words.closeDb();
		ChoiceActivity again = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
		// The new activity shows the saved score without the leading space the running score
		// carries.
		assertEquals(String.valueOf(expected), ((TextView) again.findViewById(R.id.tvChoiceScore)).getText().toString());
	}

	@Test
	public void theWordIsReadAgainOnATapAndTheRadiosSwapTheDirection() {
		ChoiceActivity activity = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
		// Runs the work queued on the main looper before the word is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.btnWord).performClick();
		assertEquals(activity.currentWord, shadowOf(tts).getLastSpokenText());

		activity.cnToEnRadio.performClick();
		assertTrue(activity.cnToEnRadio.isChecked());
		assertFalse(activity.enToCnRadio.isChecked());
		String prompt = ((Button) activity.findViewById(R.id.btnWord)).getText().toString().trim();
		// In Chinese-to-English mode the prompt is the meaning, with padding that trim removes,
		// and one answer button carries the English word.
		assertEquals(chineseOf(activity.currentWord), prompt + "\n");
		TableRow answers = activity.findViewById(R.id.tableRowAnswers);
		boolean hasWord = false;
		for (int i = 0; i < answers.getChildCount(); i++) {
			hasWord |= activity.currentWord.equals(((Button) answers.getChildAt(i)).getText().toString());
		}
		assertTrue(hasWord);

		activity.enToCnRadio.performClick();
		assertTrue(activity.enToCnRadio.isChecked());
		assertFalse(activity.cnToEnRadio.isChecked());
		assertEquals(activity.currentWord, ((Button) activity.findViewById(R.id.btnWord)).getText().toString().trim());
		// Fails with "no such answer" unless a button shows the meaning again after switching
		// back.
		answer(activity, true);
	}

	@Test
	public void aLevelWithNoWordOpensEmptyAndAnApostropheWordIsOfferedAsWrittenInOrder() {
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putInt("level", 3).commit();
		words.open();
		// The list is replaced by one word inserted with 6 while the stored level is 3, and the
		// activity opens with no answer buttons.
		words.clearAll();
		words.insertWord(6, 4, "钢笔", "pen");
		words.closeDb();
		ChoiceActivity activity = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
		TableRow answers = activity.findViewById(R.id.tableRowAnswers);
		assertEquals(0, answers.getChildCount());

		words.open();
		words.insertWord(3, 4, "点钟", "o'clock");
		words.closeDb();
		// Switching direction reloads the words, now including "o'clock" inserted with 3. It
		// becomes the current word and the first button, ahead of "pen".
		activity.cnToEnRadio.performClick();
		assertEquals("o'clock", activity.currentWord);
		assertEquals("o'clock", ((Button) answers.getChildAt(0)).getText().toString());
		assertEquals("pen", ((Button) answers.getChildAt(1)).getText().toString());
	}
}
