/*
 * JUnit rule that runs a local HTTP server for one test class, plus helpers that control which
 * class databases are on the device. before starts python3's http.server on the loopback interface
 * and returns once a socket connects; after stops the process and waits for it to exit. onDevice
 * and notOnDevice copy or delete a class database at DataBaseHelperClase's path. await drives the
 * main looper while a background download finishes.
 */
package info.peru.habla.quechua.clase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * Runs the download server's stand-in, Python's http.server on port 80 over
 * stubs/downloads.example, for a test class; stubs/hosts points downloads.example at it.
 */
public class DownloadServer extends ExternalResource {

	static final File CLASES = new File("stubs/downloads.example/Quechua/v2/Clases");
	private Process server;

	@Override
	protected void before() throws Exception {
		// Server output is discarded so that a full pipe can never block the process.
		server = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1",
				"--directory", "stubs/downloads.example").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Tries up to 100 times, 100 ms apart, about ten seconds in all; the socket is closed as
		// soon as it connects.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", 80)) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the download server did not start");
	}

	@Override
	protected void after() {
		server.destroy();
		// Waiting for the exit frees the port before the next test class starts its own server.
		server.onExit().join();
	}

	/** Puts class N's database on the device, as a finished download would. */
	static void onDevice(String index) throws IOException {
		// The served class file is copied byte for byte, just as DownloadClase writes it, so the
		// result matches a finished download.
		Files.copy(new File(CLASES, "Clasev2" + index + ".rar").toPath(),
				new File(DataBaseHelperClase.getPath(index)).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	static void notOnDevice(String index) {
		new File(DataBaseHelperClase.getPath(index)).delete();
	}

	/** Runs the main looper until the download has been handed on. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about ten seconds; if done never turns true it returns
		// without failing, and the test's own assertions report the problem.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Idling runs onPostExecute and other posted work, which Robolectric delivers only
			// when the main looper runs.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
