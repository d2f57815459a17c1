/*
 * Tests paging through the history texts with the arrow buttons and with flings. assertPage lets
 * the main looper run for one second, then checks the shown text against historia_array and that
 * the dot row has one dot per page with only the current one white. swipe calls onFling directly,
 * with a horizontal velocity ten times the drag distance.
 */
package info.peru.habla.quechua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoriaActivityTest {

	private HistoriaActivity activity;
	private String[] pages;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(HistoriaActivity.class);
		pages = activity.getResources().getStringArray(R.array.historia_array);
	}

	private void assertPage(int page) {
		// One second of looper time lets posted and delayed updates run before the text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(pages[page], ((TextView) activity.findViewById(R.id.tswitcher)).getText().toString());
		LinearLayout pager = (LinearLayout) activity.findViewById(R.id.pager);
		assertEquals(pages.length, pager.getChildCount());
		for (int i = 0; i < pages.length; i++)
			assertEquals(i == page ? Color.WHITE : Color.BLACK, ((TextView) pager.getChildAt(i)).getCurrentTextColor());
	}

	private void swipe(float fromX, float toX) {
		MotionEvent start = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0);
		MotionEvent end = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0);
		// A right-to-left drag, 400 to 100, gives velocity -3000 and moves forward; a
		// left-to-right drag moves back.
		activity.onFling(start, end, (toX - fromX) * 10, 0);
	}

	@Test
	public void arrowsAndSwipesPageThroughTheHistory() {
		assertPage(0);
		activity.onClickSig(null);
		assertPage(1);
		swipe(400, 100);
		assertPage(2);
		swipe(100, 400);
		assertPage(1);
		activity.onClickAnt(null);
		assertPage(0);
	}

	@Test
	public void firstPageStaysOnBackAndLastWrapsToFirst() {
		activity.onClickAnt(null);
		assertPage(0);
		// Back on the first page does not wrap, and a 50-pixel drag at velocity -500 does not
		// change the page.
		swipe(400, 350);
		assertPage(0);
		// Going forward once per page brings the last page round to the first.
		for (int i = 0; i < pages.length; i++)
			activity.onClickSig(null);
		assertPage(0);
	}
}
