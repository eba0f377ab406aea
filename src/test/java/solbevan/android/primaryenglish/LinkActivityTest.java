/*
 * Tests the link game, where left buttons pair with right buttons that carry the same tag. A wrong
 * pick counts an error and leaves both buttons enabled. Matching all five pairs opens a score
 * dialog, saves the score under game 2, and offers buttons that start another round or finish the
 * screen. Without fast mode a matched pair stays visible for a few delays before it clears. The
 * last test covers classes with only two words and checks that repeated picking with a single
 * class returns.
 */
package solbevan.android.primaryenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {
	final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);

	@Before
	public void start() {
		TestSupport.prepareGame();
	}

	private static Button left(LinkActivity activity, int i) {
		return (Button) ((LinearLayout) activity.findViewById(R.id.leftLayout)).getChildAt(i);
	}

	/**
	 * Returns the first enabled right button whose tag equals the left one's when matching is
	 * true, or differs from it when false.
	 */
	private static Button partner(LinkActivity activity, Button left, boolean matching) {
		LinearLayout right = activity.findViewById(R.id.rightLayout);
		for (int j = 0; j < right.getChildCount(); j++) {
			Button candidate = (Button) right.getChildAt(j);
			if (candidate.isEnabled() && left.getTag().equals(candidate.getTag()) == matching) return candidate;
		}
		throw new AssertionError("no partner");
	}

	private static String text(LinkActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Fast mode is set in the test that calls this, so each matched left button is cleared at
	 * once.
	 */
	private static void matchAll(LinkActivity activity) {
		for (int i = 0; i < 5; i++) {
			Button button = left(activity, i);
			Button other = partner(activity, button, true);
			button.performClick();
			other.performClick();
			assertEquals("", button.getText().toString());
		}
	}

	@Test
	public void aRoundCountsErrorsScoresItsPairsAndOffersNextOrMain() {
		prefs.edit().putBoolean("fast", true).commit();
		WordDatabase words = new WordDatabase(RuntimeEnvironment.getApplication()).open();
		// Saves a score of 120 for game 2, which the screen shows on start.
		words.saveCurrentScore(2, 120);
		words.closeDb();
		LinkActivity activity = Robolectric.buildActivity(LinkActivity.class).setup().get();
		assertEquals("120", text(activity, R.id.tvSpeed));
		assertEquals(activity.getResources().getStringArray(R.array.levels)[3], text(activity, R.id.btnLevel));

		Button first = left(activity, 0);
		Button wrong = partner(activity, first, false);
		first.performClick();
		wrong.performClick();
		assertEquals("1", text(activity, R.id.tvError));
		// A wrong pair counts one error and leaves both buttons enabled.
		assertTrue(first.isEnabled() && wrong.isEnabled());

		matchAll(activity);
		ScoreDialog dialog = (ScoreDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.good), dialog.praiseText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, (int) dialog.ratingBar.getRating());
		// Five pairs at 85 each on top of the saved 120 give 545, which is both shown and saved.
		assertEquals(String.valueOf(120 + 85 * 5), dialog.scoreText.getText().toString());
		words.open();
		assertEquals(120 + 85 * 5, words.getCurrentScore(2));
		words.closeDb();

		dialog.findViewById(R.id.btnNext).performClick();
		// Next fills and enables the left buttons again.
		assertNotEquals("", left(activity, 0).getText().toString());
		assertTrue(left(activity, 0).isEnabled());
		matchAll(activity);
		((ScoreDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnMain).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutFastModeAPairFlashesBeforeItClears() {
		// Mute is stored and fast is not, so the boxes open with mute checked and fast unchecked.
		prefs.edit().putBoolean("mute", true).commit();
		LinkActivity activity = Robolectric.buildActivity(LinkActivity.class).setup().get();
		CheckBox mute = activity.findViewById(R.id.cbxMute);
		CheckBox fast = activity.findViewById(R.id.cbxFast);
		assertTrue(mute.isChecked());
		assertFalse(fast.isChecked());

		Button button = left(activity, 0);
		partner(activity, button, true);
		button.performClick();
		partner(activity, button, true).performClick();
		// The pair counts at once, but its text stays until four delays of looper time have
		// passed; then it clears and the plain background returns.
		assertEquals("1", text(activity, R.id.tvRight));
		assertNotEquals("", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4 * LinkActivity.delayMillis));
		assertEquals("", button.getText().toString());
		assertEquals(R.drawable.link_btn_bg, shadowOf(button.getBackground()).getCreatedFromResId());

		// Ticking fast writes it to the shared preferences.
		fast.performClick();
		assertTrue(prefs.getBoolean("fast", false));
	}

	@Test
	public void classesOfTwoWordsAreStillPlayedAndOneClassIsNotRedrawnForever() throws Exception {
		WordDatabase words = new WordDatabase(RuntimeEnvironment.getApplication()).open();
		words.clearAll();
		words.insertClass(1, "动物");
		words.insertWord(3, 1, "猫", "cat");
		words.insertWord(3, 1, "狗", "dog");
		words.insertClass(2, "颜色");
		words.insertWord(3, 2, "红色", "red");
		words.insertWord(3, 2, "蓝色", "blue");
		words.closeDb();
		LinkActivity activity = Robolectric.buildActivity(LinkActivity.class).setup().get();
		// Each class has two words, so only two left buttons get text and the third stays empty.
		assertNotEquals("", left(activity, 1).getText().toString());
		assertEquals("", left(activity, 2).getText().toString());

		// With one class left, two picks in a row must both end; a thread keeps a hang out of the run.
		words.open();
		words.clearAll();
		words.insertClass(1, "动物");
		words.insertWord(3, 1, "猫", "cat");
		words.insertWord(3, 1, "狗", "dog");
		int[] sizes = new int[2];
		// sizes is read only after join, which makes the thread's writes visible to this thread.
		Thread picks = new Thread(() -> {
			sizes[0] = words.pickRandomClassWords(5).size();
			sizes[1] = words.pickRandomClassWords(5).size();
		});
		picks.setDaemon(true);
		picks.start();
		picks.join(10000);
		assertFalse(picks.isAlive());
		words.closeDb();
		// Both picks return the class's two words, fewer than the five asked for.
		assertEquals(2, sizes[0]);
		assertEquals(2, sizes[1]);
	}
}
