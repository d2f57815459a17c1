package info.peru.habla.quechua.clase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import info.peru.habla.quechua.R;

@RunWith(RobolectricTestRunner.class)
public class ClasesActivityTest {

	private ClasesActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(ClasesActivity.class);
	}

	private Button lesson(int n) {
		return (Button) activity.findViewById(activity.getResources().getIdentifier("tvList" + n, "id", activity.getPackageName()));
	}

	private View evaluation(int n) {
		return ((ViewGroup) lesson(n).getParent()).getChildAt(1);
	}

	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void lessonAndEvaluationButtonsOpenTheirClass() throws Exception {
		for (int n = 1; n <= 15; n++) {
			assertEquals(activity.getString(activity.getResources().getIdentifier("Clase" + n, "string", activity.getPackageName())),
					lesson(n).getText().toString());
			assertEquals(String.valueOf(n), lesson(n).getTag());
			assertEquals(String.valueOf(n), evaluation(n).getTag());
		}
		DownloadServer.onDevice("3");
		lesson(3).performClick();
		Intent intent = next();
		assertEquals(ClaseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("Index"));
		assertEquals(activity.getString(R.string.Clase3), intent.getStringExtra("Title"));
		evaluation(3).performClick();
		intent = next();
		assertEquals(EvalActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("Index"));
		lesson(15).performClick();
		assertEquals(AlphaActivity.class.getName(), next().getComponent().getClassName());
		evaluation(15).performClick();
		assertEquals(AlphaActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void classNotDownloadedNeedsTheNetwork() {
		DownloadServer.notOnDevice("4");
		lesson(4).performClick();
		assertEquals(ClaseActivity.class.getName(), next().getComponent().getClassName());
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		lesson(4).performClick();
		evaluation(4).performClick();
		assertNull(next());
		assertEquals(activity.getString(R.string.Internet), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
