/*
 * Checks that the splash layout is shown at start and that, after a real three-second wait, the
 * splash has started the main menu and is finishing. The menu is then built from that intent, and
 * its second button's label is checked.
 */
package info.peru.habla.quechua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheMainMenu() throws Exception {
		SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		assertTrue(splash.findViewById(R.id.layoutsplash).isShown());
		Thread.sleep(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("Dictionary", ((Button) menu.findViewById(R.id.button2)).getText().toString());
	}
}
