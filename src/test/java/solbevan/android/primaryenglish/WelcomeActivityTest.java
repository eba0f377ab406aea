package solbevan.android.primaryenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void launcherOpensWelcomeScreen() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("solbevan.android.primaryenglish");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		Class<? extends android.app.Activity> launcher =
				Class.forName(info.activityInfo.name).asSubclass(android.app.Activity.class);
		WelcomeActivity activity = (WelcomeActivity) Robolectric.buildActivity(launcher).setup().get();
		assertNotNull(activity.findViewById(R.id.btnStart));
		System.out.println("started " + launcher.getName());
	}
}
