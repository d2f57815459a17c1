/*
 * Opens the alphabet through button 15 of the classes screen, with the class database already
 * copied to the device. It then pages through the four letter buttons and plays a letter. letters
 * renders the four buttons as one string, with a dash for each hidden button.
 */
package info.peru.habla.quechua.clase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import info.peru.habla.quechua.R;

@RunWith(RobolectricTestRunner.class)
public class AlphaActivityTest {

	private MediaPlayer lastPlayer;

	private static String letters(AlphaActivity activity) {
		StringBuilder shown = new StringBuilder();
		for (int id : new int[] { R.id.letra1, R.id.letra2, R.id.letra3, R.id.letra4 }) {
			Button letra = (Button) activity.findViewById(id);
			shown.append(letra.getVisibility() == View.VISIBLE ? letra.getText() : "-").append(' ');
		}
		return shown.toString().trim();
	}

	@Test
	public void alphabetShowsFourLettersAPageAndPlaysThem() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
		// Copying the database first lets loadClase skip the download, so the letters are there
		// right after setup.
		DownloadServer.onDevice("15");
		ClasesActivity clases = Robolectric.setupActivity(ClasesActivity.class);
		Intent intent = ClasesActivityTest.click(ClasesActivityTest.lesson(clases, 15));
		AlphaActivity activity = Robolectric.buildActivity(AlphaActivity.class, intent).setup().get();
		assertEquals("a ch h i", letters(activity));
		// Forward from the first page shows the next four letters. Two steps back from there wrap
		// to the last page, which holds only w and y, so the third and fourth buttons are hidden.
		activity.onClickSig(null);
		assertEquals("k l ll m", letters(activity));
		activity.onClickAnt(null);
		activity.onClickAnt(null);
		assertEquals("w y - -", letters(activity));
		activity.findViewById(R.id.letra2).performClick();
		// The letter plays through the activity's own player, which is the last one created by
		// this point.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lastPlayer).getState());
	}
}
