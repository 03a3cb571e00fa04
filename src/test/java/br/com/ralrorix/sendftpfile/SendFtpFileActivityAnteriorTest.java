/*
 * Robolectric tests of the FTP send activity against the stub FTP server started by TestServers.
 * toStub() builds an intent with the stub's host, port and account, and each test adds the file to
 * send and, optionally, the remote name pattern. uploaded() waits for the activity to finish,
 * checks it returned RESULT_OK, and compares the bytes stored in the FTP home under the returned
 * name with the local file. failsWith() waits until a dialog other than the progress one appears
 * and checks it shows the sending error.
 */
package br.com.ralrorix.sendftpfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import br.com.ralrorix.android.filechooser.AdvFileChooser;
import converterstub.StubServer;
import converterstub.TestServers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SendFtpFileActivityAnteriorTest {

	private static Intent toStub() throws Exception {
		TestServers.start();
		return new Intent(RuntimeEnvironment.getApplication(), SendFtpFileActivityAnterior.class)
				.putExtra("ftp", StubServer.HOST).putExtra("port", StubServer.FTP_PORT)
				.putExtra("user", StubServer.USER).putExtra("password", StubServer.PASSWORD);
	}

	private static File file(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Each file holds its own name as content, so the byte comparison also shows which file
		// arrived.
		Files.write(file.toPath(), ("content of " + name).getBytes("UTF-8"));
		return file;
	}

	private static String uploaded(Activity send, File file) throws Exception {
		// The upload runs off the main thread; waitFor idles the main looper so the finish and the
		// result can be delivered.
		TestServers.waitFor(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		String name = shadowOf(send).getResultIntent().getStringExtra("fileNameSend");
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(TestServers.ftpHome(), name).toPath()));
		return name;
	}

	@Test
	public void sendsUnderTheGivenNameWithTheFileNameAndItsExtension() throws Exception {
		File file = file("Minha Apresentação.pptx");
		// %FILE_NAME% becomes the local name with the space turned into an underscore and accents
		// stripped, keeping .pptx, so the .bin of the pattern does not appear in the result.
		Intent intent = toStub().putExtra("fileSend", file.getPath()).putExtra("fileNameSend", "conv_%FILE_NAME%.bin");
		Activity send = Robolectric.buildActivity(SendFtpFileActivityAnterior.class, intent).setup().get();
		// Given a file at start, the send button stays hidden and the upload begins by itself.
		assertEquals(View.INVISIBLE, send.findViewById(R.id.btnSend).getVisibility());
		assertEquals("conv_Minha_Apresentacao.pptx", uploaded(send, file));
	}

	@Test
	public void startedAloneSelectsAFileAndSendsItUnderAGeneratedName() throws Exception {
		File file = file("notes.txt");
		Intent intent = toStub();
		Activity send = Robolectric.buildActivity(SendFtpFileActivityAnterior.class, intent).setup().get();
		// With no file in the intent, the pick button shows and launches AdvFileChooser, whose
		// result fills the selected path.
		assertEquals(View.VISIBLE, send.findViewById(R.id.btn).getVisibility());
		send.findViewById(R.id.btn).performClick();
		Intent chooser = shadowOf(send).getNextStartedActivity();
		assertEquals(AdvFileChooser.class.getName(), chooser.getComponent().getClassName());
		shadowOf(send).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("fileSelected", file.getPath()));
		assertEquals(file.getPath(), ((TextView) send.findViewById(R.id.fileSelected)).getText().toString());

		send.findViewById(R.id.btnSend).performClick();
		String name = uploaded(send, file);
		// The generated name is 32 letters or digits, an underscore, and text ending in the
		// source's .txt extension.
		assertTrue(name, name.matches("[0-9A-Za-z]{32}_.*\\.txt"));
	}

	private static void failsWith(Intent intent) throws Exception {
		Activity send = Robolectric.buildActivity(SendFtpFileActivityAnterior.class, intent).setup().get();
		// The progress dialog is itself an alert dialog, so the wait lasts until another dialog
		// becomes the latest one.
		TestServers.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals(send.getString(R.string.err_sending_file), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void reportsARefusedConnectionLoginStoreOrTransfer() throws Exception {
		int closedPort;
		// Opening and closing a socket on port 0 yields a port that nothing listens on afterwards.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		File file = file("deck.ppt");
		// Four failures in turn: a closed port, a wrong password, a missing remote folder, and a
		// name already taken by a directory.
		failsWith(toStub().putExtra("fileSend", file.getPath()).putExtra("port", closedPort));
		failsWith(toStub().putExtra("fileSend", file.getPath()).putExtra("password", "wrong"));
		failsWith(toStub().putExtra("fileSend", file.getPath()).putExtra("fileNameSend", "missing/deck"));
		new File(TestServers.ftpHome(), "taken.ppt").mkdirs();
		// The test expects the .ppt extension of deck.ppt to be added to taken, so the directory
		// made at taken.ppt must block the store.
		failsWith(toStub().putExtra("fileSend", file.getPath()).putExtra("fileNameSend", "taken"));
	}
}
