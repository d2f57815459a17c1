/*
 * Clicks each main menu button in turn and checks which screen the started intent names. After the
 * dictionary and names buttons it also checks the Global flag each one sets, 2 and 1, since both
 * open the same DiccionarioActivity.
 */
package info.peru.habla.quechua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.peru.habla.quechua.clase.ClasesActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static void assertOpens(Activity menu, int button, Class<?> screen) {
		menu.findViewById(button).performClick();
		// getNextStartedActivity takes the recorded intents off the list in order, so each call
		// gets the launch from the click just made.
		assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		assertOpens(menu, R.id.button1, HistoriaActivity.class);
		assertOpens(menu, R.id.button2, DiccionarioActivity.class);
		assertEquals(2, Global.getIsNombres());
		assertOpens(menu, R.id.button3, DiccionarioActivity.class);
		assertEquals(1, Global.getIsNombres());
		assertOpens(menu, R.id.button4, ClasesActivity.class);
		assertOpens(menu, R.id.button5, VideoActivity.class);
	}
}
