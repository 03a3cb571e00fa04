package converterstub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Starts the stub server once in the tests' JVM, where the app's settings point. */
public final class TestServers {

	private static File root;

	public static synchronized File start() throws Exception {
		// Starts only once per JVM, since the stub binds fixed ports that a second start could not
		// take.
		if (root == null) {
			root = Files.createTempDirectory("stub").toFile();
			new StubServer(ftpHome(), publicFolder()).start(StubServer.FTP_PORT, StubServer.HTTP_PORT);
		}
		return root;
	}

	public static File ftpHome() {
		return new File(root, "ftp");
	}

	public static File publicFolder() {
		return new File(root, "public");
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs the main-thread callbacks that other threads post, so results they deliver
			// arrive. The wait gives up after 30 seconds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
