/*
 * Checks that the package's launcher intent opens the main screen and that the screen shows its
 * expected labels.
 */
package com.torrilix.bootstrap;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher intent of the package opens the main screen. README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainScreen() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher entry from the manifest, not from a hard-coded class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals("Affirmation Bootstrap", text(main, R.id.audio_name));
		// Joins six labels with spaces so one assertion checks them all and their order.
		assertEquals("Instructions Play Pause Stop Set Playbacks www.playback-home.example",
				text(main, R.id.instructions_name) + " " + text(main, R.id.play) + " "
						+ text(main, R.id.pause) + " " + text(main, R.id.stop) + " "
						+ text(main, R.id.set_playbacks) + " " + text(main, R.id.footer_title));
		assertEquals("Playback", text(main, R.id.header_title));
	}

	private static String text(MainActivity main, int id) {
		// Fails with a class cast exception if the view is not a TextView.
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
