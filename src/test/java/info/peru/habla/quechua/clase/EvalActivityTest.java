/*
 * Drives the evaluation screen of a class through Robolectric: each test opens it from the classes
 * screen, answers with the helpers below, and advances the main looper so delayed feedback and the
 * next question happen. Media players are faked so any clip prepares at once, and the newest
 * player is kept for state checks. The download server rule and its onDevice and notOnDevice calls
 * set whether the class must be fetched first.
 */
package info.peru.habla.quechua.clase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import info.peru.habla.quechua.R;

@RunWith(RobolectricTestRunner.class)
public class EvalActivityTest {

	@ClassRule
	public static final DownloadServer SERVER = new DownloadServer();
	/**
	 * Each Quechua word shown as the title maps to the English label expected under its right
	 * picture.
	 */
	private static final Map<String, String> FAMILY = Map.of("mama", "mother", "tayta", "father", "wawa", "baby");
	/**
	 * BUTTONS and LABELS are parallel: index i pairs a picture button with its caption.
	 */
	private static final int[] BUTTONS = { R.id.btn1, R.id.btn2, R.id.btn3 };
	private static final int[] LABELS = { R.id.tv1, R.id.tv2, R.id.tv3 };
	private EvalActivity activity;
	private MediaPlayer lastPlayer;

	@Before
	public void setUp() {
		// Every source reports a 10000 ms duration and zero preparation delay, so players prepare
		// without waiting.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		// Keeps the newest created player so a test can check the state of the clip just started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
	}

	/** Opens class N's evaluation from the classes screen. */
	private EvalActivity open(int index) {
		ClasesActivity clases = Robolectric.setupActivity(ClasesActivity.class);
		Intent intent = ClasesActivityTest.click(ClasesActivityTest.evaluation(clases, index));
		return activity = Robolectric.buildActivity(EvalActivity.class, intent).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the right picture, or a wrong one, after checking that the right one is labelled with the word's translation. */
	private void answer(boolean right) {
		String expected = FAMILY.get(text(R.id.title));
		for (int i = 0; i < BUTTONS.length; i++) {
			View button = activity.findViewById(BUTTONS[i]);
			// A tag equal to the boxed Integer 1 marks the right picture.
			boolean isRight = button.getTag().equals(1);
			// A caption must match the translation exactly when its button is the right one.
			assertEquals(isRight, text(LABELS[i]).equals(expected));
			// Clicks the first button whose rightness matches the request; if none matches,
			// nothing is clicked.
			if (isRight == right) {
				button.performClick();
				return;
			}
		}
	}

	private int toastPicture() {
		ImageView im = (ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.im);
		// Compares by the drawable's source resource id, since the toast only holds a drawable.
		return shadowOf(im.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void evaluationAsksEachWordOnceAndOpensTheScore() throws Exception {
		DownloadServer.onDevice("2");
		open(2);
		assertEquals(activity.getString(R.string.Clase2), text(R.id.generaltitle));
		assertEquals(3, ((LinearLayout) activity.findViewById(R.id.pager)).getChildCount());
		Set<String> asked = new HashSet<>();
		asked.add(text(R.id.title));
		answer(false);
		assertEquals(R.drawable.scorewrong, toastPicture());
		// Two seconds of looper time let the feedback delay pass and the next question load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lastPlayer).getState());
		asked.add(text(R.id.title));
		answer(true);
		assertEquals(R.drawable.scorecheck, toastPicture());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		asked.add(text(R.id.title));
		// Three distinct titles across three questions prove no word was asked twice.
		assertEquals(FAMILY.keySet(), asked);
		answer(true);
		Intent score = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
		// One wrong and two right answers give 2 of 3.
		assertEquals(2, score.getIntExtra("Score", -1));
		assertEquals(3, score.getIntExtra("Total", -1));
		assertEquals("2", score.getStringExtra("Index"));
	}

	@Test
	public void aSecondTapDuringTheFeedbackCountsOnce() throws Exception {
		DownloadServer.onDevice("2");
		open(2);
		answer(true);
		// The second tap comes before the looper advances, while feedback is still pending.
		answer(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, activity.score);
		// Both counts stay at 1, so the repeat tap neither scored nor skipped a question.
		assertEquals(1, activity.indexPager);
	}

	@Test
	public void failedDownloadShowsTheInternetToast() throws Exception {
		DownloadServer.notOnDevice("5");
		// The finally block runs before() even if opening or waiting throws, so later tests get
		// the rule's server back.
		SERVER.after();
		try {
			open(5);
			DownloadServer.await(activity::isFinishing);
		} finally {
			SERVER.before();
		}
		assertEquals(activity.getString(R.string.Internet), ShadowToast.getTextOfLatestToast());
		// A failed fetch must leave no database file behind.
		assertFalse(new File("/sdcard/clasev25.db").exists());
	}

	@Test
	public void evaluationDownloadsAClassNotOnTheDevice() throws Exception {
		DownloadServer.notOnDevice("5");
		open(5);
		// The title fills only after the download finishes, so the test polls for it.
		DownloadServer.await(() -> text(R.id.title).length() > 0);
		assertTrue(new File("/sdcard/clasev25.db").exists());
		assertTrue(Set.of("allqu", "misi", "kuntur", "atuq").contains(text(R.id.title)));
		assertEquals(4, ((LinearLayout) activity.findViewById(R.id.pager)).getChildCount());
	}
}
