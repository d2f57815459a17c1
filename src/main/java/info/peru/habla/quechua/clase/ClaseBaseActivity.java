/*
 * Shared base for the class screens. loadClase either opens class N's database at once or first
 * downloads it in an AsyncTask; showClase then reads every row into listAll and calls the
 * subclass's updateUi. page counts pages of pageSize() entries, and the arrow handlers wrap around
 * at both ends. Sounds are played from a row's MP3 bytes through the one MediaPlayer this activity
 * owns.
 */
package info.peru.habla.quechua.clase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import info.peru.habla.quechua.DataBaseHelper;
import info.peru.habla.quechua.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * What the lesson and alphabet screens share: the words of class N, fetched first from the
 * download server when the class database is not on the device, shown pageSize words a page.
 */
abstract class ClaseBaseActivity extends Activity {

	/**
	 * The class number and .rar are appended to this prefix, so class 2 is fetched as
	 * Clasev22.rar.
	 */
	private static final String CLASE_URL = "http://downloads.example/Quechua/v2/Clases/Clasev2";
	String indexDb;
	ArrayList<Clase> listAll;
	int page;
	private DataBaseHelperClase myDbHelper;
	private final MediaPlayer mediaPlayer = new MediaPlayer();

	abstract int pageSize();

	abstract void updateUi();

	void loadClase(String index) {
		indexDb = index;
		myDbHelper = new DataBaseHelperClase(this);
		// Any file at the class path counts as downloaded; its contents are not checked here.
		if (myDbHelper.checkDataBase(indexDb))
			showClase();
		else
			new DownloadClase().execute();
	}

	private void showClase() {
		myDbHelper.openDataBase(indexDb);
		// The translation column depends on EvalActivity.getLanguage(), followed by que, Audio and
		// Imagen.
		listAll = EvalActivity.GetAllList(myDbHelper.select("SELECT " + EvalActivity.getLanguage()
				+ ", que, Audio, Imagen FROM " + EvalActivity.TABLE_NAME));
		// page is reset before the first updateUi because the subclasses index listAll by page.
		page = 0;
		updateUi();
	}

	int pages() {
		// Ceiling division: 10 entries at 4 a page give (10+3)/4 = 3 pages.
		return (listAll.size() + pageSize() - 1) / pageSize();
	}

	public void onClickAnt(View v) {
		// pages() is added before subtracting because Java's % keeps the sign of a negative
		// operand; from page 0 of 3 this gives (0+3-1)%3 = 2, the last page.
		page = (page + pages() - 1) % pages();
		updateUi();
	}

	public void onClickSig(View v) {
		// From the last page, 2 of 3, (2+1)%3 = 0 wraps back to the first.
		page = (page + 1) % pages();
		updateUi();
	}

	void playMp3(byte[] mp3SoundByteArray) {
		try {
			// setDataSource is given a file descriptor here, so the bytes are written to a
			// temporary file in the cache directory first.
			File tempMp3 = File.createTempFile("clase", "mp3", getCacheDir());
			tempMp3.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(tempMp3);
			fos.write(mp3SoundByteArray);
			fos.close();
			// reset returns the shared player to its idle state, so setDataSource can be called
			// again after an earlier sound.
			mediaPlayer.reset();
			FileInputStream fis = new FileInputStream(tempMp3);
			mediaPlayer.setDataSource(fis.getFD());
			fis.close();
			tempMp3.delete();
			// prepare blocks the calling thread until the player is ready, and start then plays
			// the sound.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			Log.e("Clase", "Cannot play", e);
		}
	}

	/**
	 * Saves the class database where DataBaseHelperClase opens it; a failed download leaves no
	 * file, shows the Internet toast and closes the screen.
	 */
	class DownloadClase extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			// The dialog is shown on the main thread before the background work, and onPostExecute
			// dismisses it whatever the result.
			dialog = ProgressDialog.show(ClaseBaseActivity.this, null, getString(R.string.Loading));
		}

		@Override
		protected Boolean doInBackground(Void... unused) {
			File file = new File(DataBaseHelperClase.getPath(indexDb));
			try {
				// copy closes both the URL stream and the file stream.
				DataBaseHelper.copy(new URL(CLASE_URL + indexDb + ".rar").openStream(), new FileOutputStream(file));
				return true;
			} catch (IOException e) {
				Log.e("Clase", "Cannot download class " + indexDb, e);
				// Deleting a partly written file keeps checkDataBase from taking it for a finished
				// download the next time.
				file.delete();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean downloaded) {
			dialog.dismiss();
			if (downloaded) {
				// onPostExecute runs on the main thread, so showClase can update the views.
				showClase();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.Internet), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
