/*
 * Checks the statistics path end to end under Robolectric. With nothing listening, two screen
 * visits leave their action records in the "mobile.agent" preferences. A collector process is then
 * started, and a third visit sends both stored records followed by its own. The collector's output
 * is read line by line into a queue, and each sent record is taken from it.
 */
package mobile.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import solbevan.android.primaryenglish.MoreActivity;
import solbevan.android.primaryenglish.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class MobileAgentTest {
	/**
	 * Each action record begins with its kind, the screen class name and a bar, which is the shape
	 * send gives endSession's text.
	 */
	static final String MORE = "act|" + MoreActivity.class.getName() + "|";
	static final String WELCOME = "act|" + WelcomeActivity.class.getName() + "|";
	static final String PREFS = "mobile.agent";
	final BlockingQueue<String> printed = new LinkedBlockingQueue<>();
	Process collector;

	/** Starts the collector from stubs/ as the README does, on the port that agent_url names. */
	private void startCollector() throws Exception {
		// Runs the collector with the same JVM as the tests, whose launcher can run a single .java
		// source file directly.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		collector = new ProcessBuilder(java, "stubs/StatsCollector.java", "8765").redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(collector.getInputStream()))) {
				for (String line; (line = out.readLine()) != null; ) printed.add(line);
			} catch (Exception e) {
				// the collector was stopped
			}
		});
		reader.setDaemon(true);
		reader.start();
		// Because stderr is merged, any other first line, such as an error, appears in the failure
		// message.
		assertEquals("collector listening on port 8765", printed.poll(60, TimeUnit.SECONDS));
	}

	@After
	public void stopCollector() {
		if (collector != null) collector.destroy();
	}

	private String nextRecord() throws InterruptedException {
		String line = printed.poll(20, TimeUnit.SECONDS);
		// String.valueOf turns a timed-out null into the failure message "null".
		assertTrue(String.valueOf(line), line != null && line.startsWith("record: act|"));
		return line;
	}

	@Test
	public void sessionsThatCannotBeSentAreKeptAndSentOnTheNextSession() throws Exception {
		// The platform grants these install-time permissions; Robolectric leaves that to the test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, 0);
		ActivityController<MoreActivity> first = Robolectric.buildActivity(MoreActivity.class).setup();
		first.pause();
		// Polls up to 200 times at 50 ms, about ten seconds, until the pause record is stored.
		for (int i = 0; i < 200 && !store.getString("records", "").startsWith(MORE); i++) Thread.sleep(50);
		assertTrue(store.getString("records", "").startsWith(MORE));
		// The collector is still down on the next visit: that one's start fails to send the kept record.
		Robolectric.buildActivity(WelcomeActivity.class).setup().pause();
		// Once a post fails, postFailed makes nextRecord return "" and canUpload false, so this
		// visit's pause record is stored alongside the kept one.
		for (int i = 0; i < 200 && !store.getString("records", "").contains(WELCOME); i++) Thread.sleep(50);
		String kept = store.getString("records", "");
		assertTrue(kept, kept.contains(MORE) && kept.contains(WELCOME));

		startCollector();
		ActivityController<MoreActivity> third = Robolectric.buildActivity(MoreActivity.class).setup();
		// The two records are joined, so the check holds whichever order they arrive in.
		String sent = nextRecord() + nextRecord();
		assertTrue(sent, sent.contains(MORE) && sent.contains(WELCOME));
		third.pause();
		// Splitting "record: act|screen|start|end|duration" gives 0 the prefixed kind, 1 the
		// screen, 2 the start, 3 the end and 4 the duration.
		String[] fields = nextRecord().split("\\|");
		assertEquals(MoreActivity.class.getName(), fields[1]);
		assertEquals(Long.parseLong(fields[3]) - Long.parseLong(fields[2]), Long.parseLong(fields[4]));
		// Each record is removed as nextRecord takes it, and the last one posts directly, so none
		// remain.
		assertEquals("", store.getString("records", ""));
	}
}
