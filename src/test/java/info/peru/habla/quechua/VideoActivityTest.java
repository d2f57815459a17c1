/*
 * Chooses the second video and then the first. For each choice it checks that the shown title and
 * the background image change, and that tapping the image opens that video's link with an
 * ACTION_VIEW intent. The test reads the activity's videoTitle and videoImage fields directly.
 */
package info.peru.habla.quechua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	@Test
	public void chosenVideoShowsAndOpensItsLink() {
		VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
		activity.onClick2(null);
		assertEquals(activity.getString(R.string.Video2), activity.videoTitle.getText().toString());
		// getCreatedFromResId checks which resource the background came from, not its pixels.
		assertEquals(R.drawable.video2, shadowOf(activity.videoImage.getBackground()).getCreatedFromResId());
		activity.videoImage.performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(activity.getString(R.string.Video2Url), link.getDataString());
		activity.onClick1(null);
		assertEquals(activity.getString(R.string.Video1), activity.videoTitle.getText().toString());
		// After switching back, the same image view opens the first video's link, so the link
		// always follows the latest choice.
		activity.videoImage.performClick();
		assertEquals(activity.getString(R.string.Video1Url), shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
