/*
 * Runs one whole conversion under Robolectric, building each screen from the intent the screen
 * before it started. A two-slide deck is written to external storage, chosen from the main screen
 * through the chooser, uploaded, and converted. The test then checks the HTML file beside the deck
 * and the result screen that shows it.
 */
package br.com.ralrorix.android.superconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralrorix.android.filechooser.AdvFileChooser;
import br.com.ralrorix.android.powerpointtohtml.ConvertPowerPointToHtmlActivity;
import br.com.ralrorix.android.powerpointtohtml.PowerPointToHtmlConverter;
import br.com.ralrorix.android.powerpointtohtml.PowerPointToHtmlOpen;
import br.com.ralrorix.sendftpfile.SendFtpFileActivityAnterior;
import converterstub.TestServers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertEndToEndTest {

	@Test
	public void pptxChosenOnTheMainScreenEndsAsHtmlBesideIt() throws Exception {
		// Started first; the upload's folder is read below through ftpHome.
		TestServers.start();
		File folder = Environment.getExternalStorageDirectory();
		File pptx = new File(folder, "Talk.pptx");
		// try-with-resources closes both the deck and the stream, so the file is complete before
		// the chooser lists it.
		try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
			show.createSlide().createTextBox().setText("Hello slides");
			show.createSlide().createTextBox().setText("Second slide");
			show.write(out);
		}

		Activity main = Robolectric.buildActivity(ConvertPowerPointToHtmlActivity.class).setup().get();
		main.findViewById(R.id.btnSel).performClick();
		Intent toChooser = shadowOf(main).getNextStartedActivity();
		// Built from the exact intent the main screen sent, so its extension filter applies.
		AdvFileChooser chooser = Robolectric.buildActivity(AdvFileChooser.class, toChooser).setup().get();
		ListView list = chooser.findViewById(br.com.ralrorix.android.filechooser.R.id.lvFiles);
		int position = 0;
		// The loop has no bound, so if "Talk.pptx" is missing, getItem throws once the index
		// passes the end of the list.
		while (!list.getAdapter().getItem(position).equals("Talk.pptx")) {
			position++;
		}
		list.performItemClick(null, position, position);
		// Hands the chooser's result back to the main screen, which then starts the convert
		// screen.
		shadowOf(main).receiveResult(toChooser, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

		Intent toConvert = shadowOf(main).getNextStartedActivity();
		assertEquals(PowerPointToHtmlConverter.class.getName(), toConvert.getComponent().getClassName());
		Activity convert = Robolectric.buildActivity(PowerPointToHtmlConverter.class, toConvert).setup().get();
		File html = new File(folder, "Talk.html");
		// The default destination sits beside the deck, with ".html" in place of ".pptx".
		assertEquals(html.getPath(), ((TextView) convert.findViewById(R.id.tvConvertTo)).getText().toString());
		convert.findViewById(R.id.btnConvert).performClick();

		Intent toSend = shadowOf(convert).getNextStartedActivity();
		Activity send = Robolectric.buildActivity(SendFtpFileActivityAnterior.class, toSend).setup().get();
		// Waits until the upload screen finishes before reading its result.
		TestServers.waitFor(send::isFinishing);
		Intent sent = shadowOf(send).getResultIntent();
		// The name returned by the upload must exist as a file in the FTP home folder.
		assertTrue(new File(TestServers.ftpHome(), sent.getStringExtra("fileNameSend")).isFile());
		shadowOf(convert).receiveResult(toSend, Activity.RESULT_OK, sent);

		Intent toConverting = shadowOf(convert).getNextStartedActivity();
		Activity converting = Robolectric.buildActivity(SuperConverterConverting.class, toConverting).setup().get();
		// Waits until the converting screen finishes before reading the file it should have
		// written.
		TestServers.waitFor(converting::isFinishing);
		String page = new String(Files.readAllBytes(html.toPath()), "UTF-8");
		// The page's title is the source file name, and each slide's text is its own paragraph.
		assertTrue(page, page.contains("<title>Talk.pptx</title>") && page.contains("<p>Hello slides</p>")
				&& page.contains("<p>Second slide</p>"));

		Intent toOpen = shadowOf(converting).getNextStartedActivity();
		// After converting, the flow moves to the app's result screen.
		assertEquals(PowerPointToHtmlOpen.class.getName(), toOpen.getComponent().getClassName());
		Activity open = Robolectric.buildActivity(PowerPointToHtmlOpen.class, toOpen).setup().get();
		assertEquals(html.getPath(), ((TextView) open.findViewById(R.id.tvFileGen)).getText().toString());
	}
}
