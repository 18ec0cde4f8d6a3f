/*
 * Starts the app the way a launcher does and checks its first screen. The manifest's launch intent
 * names the activity; the test builds and runs it through setup, checks it is the main screen,
 * then checks that each of the three start-screen buttons is visible, has width and shows an
 * image.
 */
package com.renrilin.mosaiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does: the manifest's launcher activity shows its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsStartScreen() throws Exception {
		// The activity comes from the manifest's launcher entry rather than a named class, so a
		// change to the declared launcher makes the instanceof check below fail.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.renrilin.mosaiceffect");
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		assertTrue(activity instanceof Air_MainActivity);
		for (int id : new int[] { R.id.btn_start, R.id.btn_mycreation, R.id.btn_more }) {
			ImageView button = (ImageView) activity.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			// A width above zero only holds once layout has run, so this checks the button takes
			// up space on screen, not just that it is in the view tree.
			assertTrue(button.getWidth() > 0 && button.getDrawable() != null);
		}
	}
}
