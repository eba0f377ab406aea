/*
 * Robolectric tests of the welcome screen, each starting a fresh WelcomeActivity. State carries
 * between starts within one test through the "prefs" SharedPreferences: the tests seed values
 * before starting and read what the dialogs saved. They cover how the launcher resolves, the level
 * dialog on first start, the settings switches, the score report, the more page and the start
 * button's colour cycle.
 */
package solbevan.android.primaryenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	/**
	 * Mode 0 is private. This is the file the level and settings dialogs write, as the assertions
	 * on "level", "mute" and "fast" show.
	 */
	final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);

	private WelcomeActivity start() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	/**
	 * Sends a down and an up at the same x. Callers pass 100 to slide a switch on and 10 to slide
	 * it off.
	 */
	private static void slide(View view, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
	}

	/** The README's start command runs this: the launcher, as the platform starts it. */
	@Test
	public void launcherOpensWelcomeScreen() throws Exception {
		// The launcher is looked up through the package manager rather than named, so the test
		// follows the manifest; get(0) throws if nothing matches.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("solbevan.android.primaryenglish");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher).setup().get();
		assertNotNull(activity.findViewById(R.id.welcomeRelativeLayout));
		System.out.println("started " + launcher.getName());
	}

	@Test
	public void firstStartOpensTheLevelDialogWhoseOkSavesAndCancelDoesNot() {
		start();
		// With no level saved, the first start opens the level dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog without writing a level.
		assertFalse(prefs.contains("level"));

		start();
		dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.spinnerLevel)).setSelection(2);
		((Spinner) dialog.findViewById(R.id.spinnerUser)).setSelection(1);
		dialog.findViewById(R.id.btnOk).performClick();
		// Level position 2 is saved as 5, and user position 1 as grade 1. This fits a level stored
		// as position plus 3, since the score test pairs a saved level 4 with levels[1].
		assertEquals(5, prefs.getInt("level", -1));
		assertEquals(1, prefs.getInt("grade", -1));

		WelcomeActivity activity = start();
		// Once a level is saved, a new start opens no dialog, so the latest dialog is still the
		// one from the second start.
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
		activity.findViewById(R.id.btnLevel).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// Reopening through btnLevel preselects the saved positions.
		assertEquals(2, ((Spinner) dialog.findViewById(R.id.spinnerLevel)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) dialog.findViewById(R.id.spinnerUser)).getSelectedItemPosition());
	}

	@Test
	public void settingSwitchesShowTheFlagsInvertedAndSaveASlide() {
		// commit() writes synchronously, so the values are in place before start() reads them.
		prefs.edit().putInt("level", 3).putBoolean("mute", true).putBoolean("fast", false).commit();
		start().findViewById(R.id.btnSetting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Sound shows off (muted): sliding it on unmutes. Animation shows on: sliding it off sets fast.
		slide(dialog.findViewById(R.id.sbSound), 100);
		slide(dialog.findViewById(R.id.sbAnimation), 10);
		assertFalse(prefs.getBoolean("mute", true));
		assertTrue(prefs.getBoolean("fast", false));
	}

	@Test
	public void scoreButtonListsTheSavedScores() {
		prefs.edit().putInt("level", 4).putInt("grade", 0).commit();
		WelcomeActivity activity = start();
		activity.findViewById(R.id.btnMoney).performClick();
		// With no saved scores, the report is empty.
		assertEquals("", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

		WordDatabase words = new WordDatabase(activity).open();
		words.saveCurrentScore(2, 350);
		words.closeDb();
		activity.findViewById(R.id.btnMoney).performClick();
		String report = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
		String[] grades = activity.getResources().getStringArray(R.array.grades);
		String[] levels = activity.getResources().getStringArray(R.array.levels);
		// Each report row is tab-separated: grade, level, the menu_link text and the score, then a
		// trailing tab and CRLF.
		assertEquals(grades[0] + "\t" + levels[1] + "\t" + activity.getString(R.string.menu_link) + "\t350\t\r\n",
				report);
	}

	@Test
	public void moreButtonShowsTheMorePage() throws Exception {
		prefs.edit().putInt("level", 3).commit();
		WelcomeActivity activity = start();
		activity.findViewById(R.id.btnMore).performClick();
		// The click's Intent is only recorded, so the test builds MoreActivity from it.
		Intent more = shadowOf(activity).getNextStartedActivity();
		MoreActivity page = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
		assertEquals("file:///android_asset/more.html",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Opening the asset shows that the page the WebView loads is shipped.
		page.getAssets().open("more.html").close();
	}

	@Test
	public void startButtonCyclesItsColourAndOpensTheHomeScreen() {
		prefs.edit().putInt("level", 3).commit();
		WelcomeActivity activity = start();
		Button startButton = activity.findViewById(R.id.btnStart);
		int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.RED};
		for (int colour : colours) {
			// Each idle advances the main looper by 500 ms. The sequence red, green, blue, red
			// shows a three-colour cycle that returns to red on the fourth tick.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(colour, startButton.getCurrentTextColor());
		}
		startButton.performClick();
		// Start opens MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
