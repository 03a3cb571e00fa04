/*
 * Robolectric tests of the util helpers: date formatting and parsing in two patterns, column
 * listing of a table, file name and character cleanup, random ids, rotation locking, and the share
 * chooser intent. DATE is the one fixed value that both date classes convert each way.
 */
package br.com.ralrorix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Built in the default time zone, the same one the formatters use, so formatting and parsing
	 * it back meet without any offset.
	 */
	private static final Date DATE = new Calendar.Builder().setDate(2020, Calendar.JANUARY, 31).setTimeOfDay(13, 5, 0).build().getTime();

	@Test
	public void datesGoBothWaysInTheirPatterns() {
		assertEquals("31-01-2020 13:05:00", UtilDate.getString(DATE));
		assertEquals(DATE, UtilDate.getDate("31-01-2020 13:05:00"));
		assertNull(UtilDate.getDate(null));
		// UtilDate reads only its day-month-year pattern with time; an ISO date without time gives
		// null, as does null input.
		assertNull(UtilDate.getDate("2020-01-31"));
		assertNull(UtilDate.getString(null));
		// The web forms split the same value into a separate ISO-style date and time.
		assertEquals("2020-01-31", UtilDate.getDatetoSendWeb(DATE));
		assertEquals("13:05:00", UtilDate.getTimetoSendWeb(DATE));

		assertEquals("2020-01-31 13:05:00", UtilConverter.dateToString(DATE));
		assertEquals(DATE, UtilConverter.stringToDate("2020-01-31 13:05:00"));
		assertNull(UtilConverter.stringToDate(null));
		// UtilConverter uses year-month-day with time; a slash-separated date is rejected as null.
		assertNull(UtilConverter.stringToDate("31/01/2020"));
		assertNull(UtilConverter.dateToString(null));
	}

	@Test
	public void fieldsOfATableComeInDeclaredOrder() {
		// A null path makes an in-memory database that is gone once closed.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE talk (id INTEGER PRIMARY KEY, title TEXT, slides INTEGER)");
		assertEquals(Arrays.asList("id", "title", "slides"), UtilDB.getFieldsFromTable(db, "talk"));
		// An unknown table yields an empty list, not null or an exception.
		assertEquals(Collections.emptyList(), UtilDB.getFieldsFromTable(db, "missing"));
		db.close();
	}

	@Test
	public void stringsLoseThePathAndTheOddCharacters() {
		assertEquals("c.txt", UtilString.getRemovePathNomeArquivo("/a/b/c.txt"));
		assertEquals("c.txt", UtilString.getRemovePathNomeArquivo("c.txt"));
		// A path ending in a slash leaves an empty name.
		assertEquals("", UtilString.getRemovePathNomeArquivo("/a/b/"));
		// Accents are stripped and the question mark and slash are removed, while the space and
		// the dot remain.
		assertEquals("Acao Ene.txt", UtilString.trataCaracteres("Ação? Êñe/.txt"));
	}

	@Test
	public void randomIdsAreSixteenLettersOrDigits() {
		assertTrue(new UtilRandom().generateRandomID().matches("[0-9A-Za-z]{16}"));
	}

	@Test
	public void rotationIsLockedThenReleased() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UtilActivity.disableRotation(activity);
		// Locking requests portrait, and releasing sets the request back to unspecified.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		UtilActivity.enableRotation(activity);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
	}

	@Test
	public void shareWrapsTheSendIntentInAChooser() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Uri file = Uri.parse("file:///sd/Talk.html");
		UtilShare.shareFile(activity, "Share with", "Talk", file, "text/html");
		// The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT, which carries the type,
		// the subject and the file URI as the stream.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/html", send.getType());
		assertEquals("Talk", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
