/*
 * Plays one sound at a time over the network. Each setStreamSound call releases the previous
 * MediaPlayer, builds the URL from SOUND_URL, the folder and the id, and starts playback only once
 * asynchronous preparation has finished.
 */
package info.peru.habla.quechua;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * Streams an entry's sound from the download server: folder "Diccio" or "Nombres", file named by
 * the entry id.
 */
public class SoundManager {

	private static final String SOUND_URL = "http://downloads.example/Quechua/v2/";
	private final Context context;
	private MediaPlayer mediaPlayer;

	public SoundManager(Context context) {
		this.context = context;
	}

	public void setStreamSound(String folder, int id) {
		// Releasing first stops a sound that may still be playing and frees its player before the
		// field is replaced.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			// For folder Diccio and id 3 the path ends in Diccio/3.mp3.
			mediaPlayer.setDataSource(context, Uri.parse(SOUND_URL + folder + "/" + id + ".mp3"));
		} catch (IOException e) {
			Log.e("SoundManager", "Cannot stream " + folder + "/" + id, e);
			// On failure the new, unprepared player stays in the field, and the next call releases
			// it.
			return;
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		// Preparation does not block the calling thread; start runs from onPrepared once the
		// stream is ready.
		mediaPlayer.prepareAsync();
	}
}
