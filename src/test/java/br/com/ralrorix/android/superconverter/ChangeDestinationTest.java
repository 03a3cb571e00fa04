/*
 * Checks the screen that picks where a conversion is written, and how the convert screen passes
 * that choice on. The screen gets an output format and a target path, and answers with a new
 * "fileTo" built from a folder and a name. It can take its folder from the chooser in folder mode.
 * The convert screen's own tests follow the path from the destination change to the upload and
 * then to the conversion.
 */
package br.com.ralrorix.android.superconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ralrorix.android.filechooser.AdvFileChooser;
import br.com.ralrorix.android.powerpointtohtml.PowerPointToHtmlConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChangeDestinationTest {

	/**
	 * Starts the screen with the same two extras the convert screen sends.
	 */
	private static ActivityController<SuperConverterChangeDestination> change(String outputFormat, String fileTo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperConverterChangeDestination.class);
		intent.putExtra("outputFormat", outputFormat);
		intent.putExtra("fileTo", fileTo);
		return Robolectric.buildActivity(SuperConverterChangeDestination.class, intent).setup();
	}

	private static String okWithName(String name) {
		// Starting from "/sd/docs/Talk.html" puts the destination folder at "/sd/docs".
		Activity change = change(".html", "/sd/docs/Talk.html").get();
		((EditText) change.findViewById(R.id.etFilename)).setText(name);
		change.findViewById(R.id.btnOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		return shadowOf(change).getResultIntent().getStringExtra("fileTo");
	}

	@Test
	public void okAddsTheExtensionOnlyWhenMissing() {
		// A bare name gets the output format appended.
		assertEquals("/sd/docs/report.html", okWithName("report"));
		// "A.HTML" is kept as typed, so the check for an existing extension ignores case.
		assertEquals("/sd/docs/A.HTML", okWithName("A.HTML"));
	}

	@Test
	public void cancelReturnsNothingAndChangeFolderTakesTheChosenFolder() {
		Activity change = change(".html", "/sd/docs/Talk.html").get();
		change.findViewById(R.id.btnCancel).performClick();
		assertTrue(change.isFinishing());
		// Cancel finishes the screen with no path.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(change).getResultCode());

		change = change(".html", "/sd/docs/Talk.html").get();
		change.findViewById(R.id.btnChangeFolder).performClick();
		Intent chooser = shadowOf(change).getNextStartedActivity();
		assertEquals(AdvFileChooser.class.getName(), chooser.getComponent().getClassName());
		// The folder is chosen with the chooser in folder mode.
		assertTrue(chooser.getBooleanExtra("selectFolder", false));
		// Feeds back a chooser result as if "/sd/out" had been picked.
		shadowOf(change).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("fileSelected", "/sd/out"));
		change.findViewById(R.id.btnOk).performClick();
		// The new folder replaces the old one, while the name "Talk.html" is kept.
		assertEquals("/sd/out/Talk.html", shadowOf(change).getResultIntent().getStringExtra("fileTo"));
	}

	@Test
	public void editedFieldsSurviveRotationAndNoFormatShowsTheFolderOnly() {
		ActivityController<SuperConverterChangeDestination> controller = change(".html", "/sd/docs/Talk.html");
		((EditText) controller.get().findViewById(R.id.etFilename)).setText("edited");
		((TextView) controller.get().findViewById(R.id.tvFolderDestination)).setText("/sd/other");
		// recreate() destroys and rebuilds the activity, as a rotation does; the typed values must
		// come back.
		Activity rotated = controller.recreate().get();
		assertEquals("edited", ((EditText) rotated.findViewById(R.id.etFilename)).getText().toString());
		assertEquals("/sd/other", ((TextView) rotated.findViewById(R.id.tvFolderDestination)).getText().toString());

		// With no format the target is a folder, so there is no name to edit.
		Activity folder = change(null, "/sd/docs/Talk").get();
		// Hidden as INVISIBLE, which keeps its space, not GONE.
		assertEquals(View.INVISIBLE, folder.findViewById(R.id.etFilename).getVisibility());
		assertEquals("/sd/docs/Talk", ((TextView) folder.findViewById(R.id.tvFolderDestination)).getText().toString());
	}

	@Test
	public void convertScreenSendsTheChosenDestinationOn() {
		// The PowerPoint-to-HTML convert screen, whose format, going by the checks below, is
		// ".html".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PowerPointToHtmlConverter.class);
		intent.putExtra("fileSelected", "/sd/docs/Talk.odp");
		Activity convert = Robolectric.buildActivity(PowerPointToHtmlConverter.class, intent).setup().get();
		convert.findViewById(R.id.btnChangeDestination).performClick();
		Intent toChange = shadowOf(convert).getNextStartedActivity();
		assertEquals(".html", toChange.getStringExtra("outputFormat"));
		// The default target replaces ".odp" with ".html" in the same folder.
		assertEquals("/sd/docs/Talk.html", toChange.getStringExtra("fileTo"));
		shadowOf(convert).receiveResult(toChange, Activity.RESULT_OK, new Intent().putExtra("fileTo", "/sd/out/x.html"));
		assertEquals("/sd/out/x.html", ((TextView) convert.findViewById(R.id.tvConvertTo)).getText().toString());

		convert.findViewById(R.id.btnConvert).performClick();
		Intent toSend = shadowOf(convert).getNextStartedActivity();
		assertEquals("/sd/docs/Talk.odp", toSend.getStringExtra("fileSend"));
		// The host comes from the app's string resources.
		assertEquals("localhost", toSend.getStringExtra("ftp"));
		// The upload's "fileNameSend" is passed on to the conversion as "fileServer".
		shadowOf(convert).receiveResult(toSend, Activity.RESULT_OK, new Intent().putExtra("fileNameSend", "up.odp"));
		Intent toConverting = shadowOf(convert).getNextStartedActivity();
		// The changed destination is the one sent on, not the default.
		assertEquals("/sd/out/x.html", toConverting.getStringExtra("fileGen"));
		assertEquals("up.odp", toConverting.getStringExtra("fileServer"));
		assertEquals("http://localhost:8089/services/Converter2", toConverting.getStringExtra("urlConverter"));
		// The convert screen finishes once it hands off to the converting screen.
		assertTrue(convert.isFinishing());
	}
}
