/*
 * Tests the cloze game, where a word is shown as one cell per letter and the blanks are filled
 * with on-screen letter keys. Pressing OK with blanks left shows an error toast first and then
 * counts a miss. A right answer counts, scores and loads the next word, and the score survives a
 * restart. Skip counts a miss and shows the answer in a dialog, and the audio button reads the
 * word.
 */
package solbevan.android.primaryenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.speech.tts.TextToSpeech;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClozeActivityTest {
	TextToSpeech tts;

	@Before
	public void start() {
		tts = TestSupport.prepareGame();
	}

	/**
	 * Searches the three key rows for the button labelled with the letter; the keys carry
	 * upper-case labels.
	 */
	private static Button key(ClozeActivity activity, String letter) {
		for (int id : new int[] {R.id.keyRow1, R.id.keyRow2, R.id.keyRow3}) {
			TableRow row = activity.findViewById(id);
			for (int i = 0; i < row.getChildCount(); i++) {
				Button key = (Button) row.getChildAt(i);
				if (key.getText().toString().equals(letter)) return key;
			}
		}
		throw new AssertionError("no key " + letter);
	}

	/** Types the letters of word that the row leaves blank, on the on-screen keys. */
	private static void typeBlanks(ClozeActivity activity, String word) {
		shadowOf(Looper.getMainLooper()).idle();
		TableRow letters = activity.findViewById(R.id.clozeRow1);
		for (int i = 0; i < letters.getChildCount(); i++) {
			// Only blank cells are EditText, and cell i stands for letter i of the word.
			if (letters.getChildAt(i) instanceof EditText) {
				key(activity, word.substring(i, i + 1).toUpperCase()).performClick();
			}
		}
	}

	private static String text(ClozeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void keysFillTheBlanksAndOkScoresTheWord() {
		ActivityController<ClozeActivity> controller = Robolectric.buildActivity(ClozeActivity.class).setup();
		ClozeActivity activity = controller.get();
		String word = activity.englishWord;
		TableRow letters = activity.findViewById(R.id.clozeRow1);
		assertEquals(word.length(), letters.getChildCount());
		assertEquals(word.substring(0, 1), ((TextView) letters.getChildAt(0)).getText().toString());
		assertTrue(letters.getChildAt(1) instanceof EditText);

		// The first OK with empty blanks only warns; the second counts a miss.
		activity.okButton.performClick();
		assertEquals(activity.getString(R.string.cloze_error), ShadowToast.getTextOfLatestToast());
		activity.okButton.performClick();
		assertEquals("1", text(activity, R.id.tvError));
		// A miss costs length × 100, so "cat" gives -300.
		int score = -word.length() * 100;
		assertEquals(String.valueOf(score), text(activity, R.id.tvScore));

		typeBlanks(activity, word);
		activity.okButton.performClick();
		// A right answer adds the same amount back, which returns "cat" to 0.
		score += word.length() * 100;
		assertEquals("1", text(activity, R.id.tvRight));
		assertEquals(String.valueOf(score), text(activity, R.id.tvScore));
		// By this point the right answer has already loaded the next word.
		String next = activity.englishWord;
		typeBlanks(activity, next);
		activity.okButton.performClick();
		score += next.length() * 100;
		assertEquals("2", text(activity, R.id.tvRight));

		// The score is saved at destroy and read by the next activity.
		controller.pause().stop().destroy();
		ClozeActivity again = Robolectric.buildActivity(ClozeActivity.class).setup().get();
		assertEquals(String.valueOf(score), text(again, R.id.tvScore));
	}

	@Test
	public void skipCountsAMissAndShowsTheAnswerAndTheAudioButtonReadsIt() {
		ClozeActivity activity = Robolectric.buildActivity(ClozeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		String word = activity.englishWord;
		activity.findViewById(R.id.btnAudio).performClick();
		assertEquals(word, shadowOf(tts).getLastSpokenText());

		TableRow keys = activity.findViewById(R.id.keyRow3);
		// Skip is the first key in the third row.
		View skip = keys.getChildAt(0);
		assertEquals(activity.getString(R.string.skip), ((Button) skip).getText().toString());
		skip.performClick();
		assertEquals("1", text(activity, R.id.tvError));
		AlertDialog answer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The answer dialog's title is the skipped word.
		assertEquals(word, shadowOf(answer).getTitle().toString());
	}
}
