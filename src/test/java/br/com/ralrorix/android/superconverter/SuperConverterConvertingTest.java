/*
 * Robolectric tests of the converting activity against HTTP converters: the shared stub server for
 * error answers, and a one-off local server that answers every request with a fixed type and body.
 * convert() builds the intent with the selected file, output path, server file name, format and
 * converter URL, then idles the main looper until the activity finishes or shows a dialog. The
 * tests check the error dialog, the error toast for a wrong or empty answer, and that a zip answer
 * is saved and extracted before the open activity is started.
 */
package br.com.ralrorix.android.superconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import br.com.ralrorix.android.powerpointtohtml.PowerPointToHtmlOpen;
import converterstub.TestServers;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuperConverterConvertingTest {

	private HttpServer responder;

	@After
	public void stopResponder() {
		if (responder != null) {
			responder.stop(0);
		}
	}

	/** A converter that answers every request with this type and body. */
	private String respond(String contentType, byte[] body) throws Exception {
		// Port 0 lets the system pick a free port, read back from getAddress() to build the
		// returned URL.
		responder = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		responder.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", contentType);
			// A length of -1 means no response body, so an empty byte array gives an answer with
			// nothing in it instead of a chunked one.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		responder.start();
		return "http://localhost:" + responder.getAddress().getPort() + "/";
	}

	private static Activity convert(String url, String fileServer) throws Exception {
		File folder = Environment.getExternalStorageDirectory();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperConverterConverting.class)
				.putExtra("fileSelected", new File(folder, "My Deck.odp").getPath())
				.putExtra("fileGen", new File(folder, "My Deck.html").getPath())
				.putExtra("fileServer", fileServer).putExtra("outputFormat", ".html")
				.putExtra("intentActivityForResult", PowerPointToHtmlOpen.class.getName())
				.putExtra("urlConverter", url);
		Activity converting = Robolectric.buildActivity(SuperConverterConverting.class, intent).setup().get();
		// The conversion runs off the main thread, so the looper is idled until either outcome
		// becomes visible.
		TestServers.waitFor(() -> converting.isFinishing() || ShadowDialog.getLatestDialog() != null);
		return converting;
	}

	@Test
	public void serverErrorsShowInADialog() throws Exception {
		TestServers.start();
		// Port 8089 and this path are the stub server's converter context; missing.odp is absent
		// from its FTP home, so the stub answers a JSON error whose message the dialog shows.
		Activity converting = convert("http://localhost:8089/services/Converter2", "missing.odp");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("The file missing.odp could not be read.", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog and then idling the looper must finish the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(converting.isFinishing());
	}

	@Test
	public void aWrongTypeOrAnEmptyFileGivesTheErrorToast() throws Exception {
		String error = RuntimeEnvironment.getApplication().getString(R.string.err_convert_file);
		// A PDF type and an empty HTML body must both end in the same err_convert_file toast.
		convert(respond("application/pdf", "%PDF".getBytes()), "a.odp");
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		stopResponder();

		// Clears the recorded toast so the second assertion cannot pass on the first toast.
		ShadowToast.reset();
		convert(respond("text/html", new byte[0]), "a.odp");
		assertEquals(error, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aZipAnswerIsSavedBesideTheSourceAndExtracted() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("pages/index.html"));
			out.write("<p>zipped</p>".getBytes("UTF-8"));
		}
		Activity converting = convert(respond("application/zip", zip.toByteArray()), "a.odp");

		File folder = Environment.getExternalStorageDirectory();
		// The space in My Deck becomes a hyphen in the saved zip name and in its extraction
		// folder, which keeps the entry's own pages/ subfolder.
		File zipFile = new File(folder, "My-Deck.zip");
		assertEquals("<p>zipped</p>", new String(Files.readAllBytes(new File(folder, "My-Deck/pages/index.html").toPath()), "UTF-8"));
		// The intent started next carries the generated HTML path, and the zip path as both
		// fileZip and fileShare.
		Intent toOpen = shadowOf(converting).getNextStartedActivity();
		assertEquals(new File(folder, "My Deck.html").getPath(), toOpen.getStringExtra("fileGen"));
		assertEquals(zipFile.getPath(), toOpen.getStringExtra("fileZip"));
		assertEquals(zipFile.getPath(), toOpen.getStringExtra("fileShare"));
	}
}
