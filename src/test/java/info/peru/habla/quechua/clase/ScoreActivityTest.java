/*
 * Builds the score screen straight from the Score, Total and Index extras, then checks its texts
 * and where each button leads. The texts show correct and incorrect counts and a phrase picked by
 * the share of right answers.
 */
package info.peru.habla.quechua.clase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.peru.habla.quechua.R;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

	private static ScoreActivity open(int score, int total) {
		// Index is a string, and the retry button must pass it on unchanged.
		Intent intent = new Intent().putExtra("Score", score).putExtra("Total", total).putExtra("Index", "7");
		return Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
	}

	private static String text(ScoreActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void scoreShowsTheCountsAndItsButtonsLeadOn() {
		ScoreActivity activity = open(2, 4);
		assertEquals(activity.getString(R.string.correct) + "  2", text(activity, R.id.correct));
		// Incorrect comes from total minus score: 4 - 2 = 2.
		assertEquals(activity.getString(R.string.incorrect) + "  2", text(activity, R.id.incorrect));
		assertEquals(activity.getString(R.string.total) + "  2/4", text(activity, R.id.total));
		// 2 of 4 is half, which selects the third phrase.
		assertEquals(activity.getString(R.string.Resultado3), text(activity, R.id.frase));
		// Handlers are called directly with a null view instead of clicking.
		activity.onClickAgain(null);
		Intent again = shadowOf(activity).getNextStartedActivity();
		assertEquals(EvalActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("7", again.getStringExtra("Index"));
		activity.onClickShare(null);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent travels inside the chooser under EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.LinkToShare), share.getStringExtra(Intent.EXTRA_TEXT));
		activity.onClickMenu(null);
		assertEquals(ClasesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phraseFollowsThePercentageBands() {
		// 0/4 gives the first phrase, 1/4 the second, 3/4 the fourth.
		ScoreActivity activity = open(0, 4);
		assertEquals(activity.getString(R.string.Resultado1), text(activity, R.id.frase));
		assertEquals(activity.getString(R.string.Resultado2), text(open(1, 4), R.id.frase));
		assertEquals(activity.getString(R.string.Resultado4), text(open(3, 4), R.id.frase));
	}
}
