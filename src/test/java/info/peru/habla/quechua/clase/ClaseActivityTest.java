/*
 * Tests the lesson screen against the local download server that the class rule starts. open
 * builds ClaseActivity from an intent, then runs the main looper until the class has loaded or the
 * screen is finishing, because the download runs on an AsyncTask thread. One test deletes class 2
 * so it must be downloaded, then checks the words, dots, wrapping, sound and evaluation link. The
 * other asks for class 16 and checks the failure path.
 */
package info.peru.habla.quechua.clase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import info.peru.habla.quechua.R;

@RunWith(RobolectricTestRunner.class)
public class ClaseActivityTest {

	/**
	 * As a ClassRule, the server starts once before both tests and stops after them.
	 */
	@ClassRule
	public static final DownloadServer SERVER = new DownloadServer();
	private ClaseActivity activity;
	private MediaPlayer lastPlayer;

	private ClaseActivity open(Intent intent) throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
		activity = Robolectric.buildActivity(ClaseActivity.class, intent).setup().get();
		// Either outcome ends the wait; each test then checks which one happened.
		DownloadServer.await(() -> activity.listAll != null || activity.isFinishing());
		return activity;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void lessonDownloadsItsClassAndShowsOneWordAtATime() throws Exception {
		// Deleting the file forces the download through DownloadClase.
		DownloadServer.notOnDevice("2");
		ClasesActivity clases = Robolectric.setupActivity(ClasesActivity.class);
		open(ClasesActivityTest.click(ClasesActivityTest.lesson(clases, 2)));
		// The download is saved under the fixed path for class 2.
		assertTrue(new File("/sdcard/clasev22.db").exists());
		assertEquals(activity.getString(R.string.Clase2), text(R.id.generaltitle));
		assertEquals("mama", text(R.id.title));
		assertEquals("mother", text(R.id.description));
		assertNotNull(((ImageView) activity.findViewById(R.id.iv)).getDrawable());
		LinearLayout pager = (LinearLayout) activity.findViewById(R.id.pager);
		// Three dots mean class 2's test data has three words.
		assertEquals(3, pager.getChildCount());
		activity.onClickSig(null);
		assertEquals("tayta", text(R.id.title));
		assertEquals(Color.WHITE, ((TextView) pager.getChildAt(1)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) pager.getChildAt(0)).getCurrentTextColor());
		// From tayta, two steps back pass mama and wrap round to wawa, the last word.
		activity.onClickAnt(null);
		activity.onClickAnt(null);
		assertEquals("wawa", text(R.id.title));
		activity.onClickPlay(null);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lastPlayer).getState());
		activity.onClickEval(null);
		Intent eval = shadowOf(activity).getNextStartedActivity();
		assertEquals(EvalActivity.class.getName(), eval.getComponent().getClassName());
		// The class number is passed on unchanged as a string extra.
		assertEquals("2", eval.getStringExtra("Index"));
	}

	@Test
	public void failedDownloadShowsTheInternetToast() throws Exception {
		// The intent is built by hand because the classes screen has buttons only for 1 to 15. The
		// download of class 16 fails here, which exercises the failure branch of onPostExecute.
		open(new Intent().putExtra("Index", "16").putExtra("Title", "16"));
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.Internet), ShadowToast.getTextOfLatestToast());
		// The failed download leaves no file behind.
		assertTrue(!new File("/sdcard/clasev216.db").exists());
	}
}
