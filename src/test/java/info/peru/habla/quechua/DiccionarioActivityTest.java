/*
 * Robolectric tests of the dictionary screen in both of its modes. Each test clicks a main menu
 * button and builds DiccionarioActivity from the intent that click started. Helpers read the shown
 * title and description, render list rows, submit a search with the Enter key, and check the URL
 * the Play button streams. Before each test the MediaPlayer shadows are set up so every data
 * source prepares, and the last player created is kept for assertions.
 */
package info.peru.habla.quechua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DiccionarioActivityTest {

	private DiccionarioActivity activity;
	private MediaPlayer lastPlayer;

	@Before
	public void setUp() {
		// Gives every data source a 10000 ms duration and no preparation delay, so an asynchronous
		// prepare completes as soon as the looper runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		// SoundManager creates a new player on every play, so this listener keeps the latest one
		// for assertPlays.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
	}

	/** Opens the dictionary (button2) or the names (button3) from the main menu. */
	private DiccionarioActivity open(int menuButton) {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		menu.findViewById(menuButton).performClick();
		// The click has already stored the mode in Global; building from the started intent runs
		// the screen as the menu launched it.
		return activity = Robolectric.buildActivity(DiccionarioActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String row(int position) {
		ListView list = (ListView) activity.findViewById(R.id.lvdiccio);
		// Asks the adapter for a fresh row view, so the text comes from the adapter's data rather
		// than from rows the ListView has laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.label)).getText().toString();
	}

	private void search(String word) {
		EditText editText = (EditText) activity.findViewById(R.id.editText);
		editText.setText(word);
		// Only the Enter key's ACTION_DOWN is sent, and that alone triggers the search.
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private void assertPlays(String url) {
		activity.findViewById(R.id.btnPlay).performClick();
		// Idling the main looper delivers the prepare callback that starts the player.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(url), shadowOf(lastPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lastPlayer).getState());
	}

	@Test
	public void dictionaryListsLetterAAndMovesBetweenLetters() {
		open(R.id.button2);
		ListView list = (ListView) activity.findViewById(R.id.lvdiccio);
		// The dictionary opens on letter A, which has two entries, with the first entry already
		// shown.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("alpaca", row(0));
		assertEquals("paqu", text(R.id.description));
		list.performItemClick(null, 1, 1);
		assertEquals("ash", text(R.id.title));
		assertEquals("uchpa", text(R.id.description));
		// Changing letter also shows that letter's first entry: back on going back, water after
		// two steps forward.
		activity.onClickAnt(null);
		assertEquals("B", text(R.id.tvLetra));
		assertEquals("back", text(R.id.title));
		activity.onClickSig(null);
		activity.onClickSig(null);
		assertEquals("W", text(R.id.tvLetra));
		assertEquals("water", text(R.id.title));
	}

	@Test
	public void searchFindsEitherLanguageAndMovesItToTheTop() {
		open(R.id.button2);
		// An upper-case Quechua query still finds mama; the screen jumps to M and puts the
		// matching entry in the first row, ahead of the letter's other words.
		search("MAMA");
		assertEquals("M", text(R.id.tvLetra));
		assertEquals("mother", text(R.id.title));
		assertEquals("mother", row(0));
		assertEquals("maize", row(1));
		// Searching for the English word shows its Quechua translation and moves that entry to the
		// first row.
		search("wind");
		assertEquals("wayra", text(R.id.description));
		assertEquals("wind", row(0));
	}

	@Test
	public void emptyOrUnknownSearchShowsTheError() {
		open(R.id.button2);
		search("");
		// An empty query and a query with no match both show the SearchError toast; resetting
		// between them means the second check sees only the new toast.
		assertEquals(activity.getString(R.string.SearchError), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		search("xyz");
		assertEquals(activity.getString(R.string.SearchError), ShadowToast.getTextOfLatestToast());
		// A failed search leaves the selection unchanged, still on the first entry of A.
		assertEquals("alpaca", text(R.id.title));
	}

	@Test
	public void playStreamsTheEntrySoundOrAsksForInternet() {
		open(R.id.button2);
		// The first dictionary entry streams from the Diccio folder, with its id as the file name.
		assertPlays("http://downloads.example/Quechua/v2/Diccio/3.mp3");
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same click shows the Internet toast instead of playing.
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.findViewById(R.id.btnPlay).performClick();
		assertEquals(activity.getString(R.string.Internet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void namesShowTheQuechuaNameAndPlayFromNames() {
		// In names mode the title holds the Quechua name and the description its meaning, the
		// other way round from the dictionary.
		open(R.id.button3);
		assertEquals("Amaru", text(R.id.title));
		assertEquals("sacred serpent", text(R.id.description));
		assertEquals("Asiri", row(1));
		search("sumaq");
		assertEquals("S", text(R.id.tvLetra));
		assertEquals("beautiful", text(R.id.description));
		// Name sounds come from the Nombres folder, again by entry id.
		assertPlays("http://downloads.example/Quechua/v2/Nombres/8.mp3");
	}

	@Test
	public void nombresActivityShowsTheDictionaryLayout() {
		// NombresActivity is started directly here, not through the menu.
		NombresActivity nombres = Robolectric.setupActivity(NombresActivity.class);
		assertNotNull(nombres.findViewById(R.id.lvdiccio));
	}
}
