/*
 * Tests the fifteen lesson buttons of the classes screen and their evaluation buttons. Buttons are
 * found by the ids tvList1 to tvList15, and the evaluation button is the lesson button's sibling
 * at index 1. The static helpers are also used by the lesson and alphabet tests. click performs a
 * click and returns the intent the screen started, or null when it started none.
 */
package info.peru.habla.quechua.clase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

	static Button lesson(Activity clases, int n) {
		// The id is resolved by name at run time, so a loop can reach buttons 1 to 15 without
		// listing each R.id.
		return (Button) clases.findViewById(clases.getResources().getIdentifier("tvList" + n, "id", clases.getPackageName()));
	}

	static View evaluation(Activity clases, int n) {
		// Relies on the layout putting each lesson button and its evaluation button under one
		// parent, with the evaluation button at position 1.
		return ((ViewGroup) lesson(clases, n).getParent()).getChildAt(1);
	}

	/** Clicks a button of the classes screen and gives the intent that it started, if any. */
	static Intent click(View button) {
		button.performClick();
		return shadowOf((Activity) button.getContext()).getNextStartedActivity();
	}

	private Button lesson(int n) {
		return lesson(activity, n);
	}

	private View evaluation(int n) {
		return evaluation(activity, n);
	}

	@Test
	public void lessonAndEvaluationButtonsOpenTheirClass() throws Exception {
		for (int n = 1; n <= 15; n++) {
			assertEquals(activity.getString(activity.getResources().getIdentifier("Clase" + n, "string", activity.getPackageName())),
					lesson(n).getText().toString());
			// Both buttons of a class carry the class number as a string tag.
			assertEquals(String.valueOf(n), lesson(n).getTag());
			assertEquals(String.valueOf(n), evaluation(n).getTag());
		}
		// With class 3 already on the device, these clicks do not depend on the network state.
		DownloadServer.onDevice("3");
		Intent intent = click(lesson(3));
		assertEquals(ClaseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("Index"));
		assertEquals(activity.getString(R.string.Clase3), intent.getStringExtra("Title"));
		intent = click(evaluation(3));
		assertEquals(EvalActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("Index"));
		// Class 15 opens the alphabet screen from both of its buttons.
		assertEquals(AlphaActivity.class.getName(), click(lesson(15)).getComponent().getClassName());
		assertEquals(AlphaActivity.class.getName(), click(evaluation(15)).getComponent().getClassName());
	}

	@Test
	public void classNotDownloadedNeedsTheNetwork() {
		// With the network up, a class not yet on the device still opens.
		DownloadServer.notOnDevice("4");
		assertEquals(ClaseActivity.class.getName(), click(lesson(4)).getComponent().getClassName());
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		// With no active network, neither button of a class missing from the device starts
		// anything, and each click shows the Internet toast, two toasts in all.
		assertNull(click(lesson(4)));
		assertNull(click(evaluation(4)));
		assertEquals(activity.getString(R.string.Internet), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
