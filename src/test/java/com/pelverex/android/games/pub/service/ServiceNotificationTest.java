/*
 * Robolectric tests of the notice service: before each test the stub HTTP server is started,
 * Config.URL_PUB is pointed at it, and notice.json is written to its public folder. check() clears
 * the notifications, runs the service for one start command, waits until it stops itself and
 * counts what it posted. The tests rely on the service skipping a notice whose id is already in
 * divulgationsId and checking again only once dLastCheck is old enough, which aDayLater() arranges
 * by moving it two days back.
 */
package com.pelverex.android.games.pub.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.pelverex.android.games.pub.Config;

import converterstub.TestServers;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private SharedPreferences preferences;

	@Before
	public void serveTheNotice() throws Exception {
		TestServers.start();
		// Port 8089 is the stub's HTTP port, whose root context serves files by name from the
		// public folder.
		Config.URL_PUB = "http://localhost:8089/notice.json";
		notice(7, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
	}

	private static void notice(int id, boolean checkExists) throws Exception {
		// marketUrl becomes the store package, and with checkExists true the service skips a
		// notice whose package is installed.
		String json = "{\"divulgationId\":" + id + ",\"ticker\":\"New app\",\"title\":\"Try it\",\"text\":\"It is new\","
				+ "\"marketUrl\":\"a.new.app" + id + "\",\"checkExists\":" + checkExists + "}\n";
		Files.write(new File(TestServers.publicFolder(), "notice.json").toPath(), json.getBytes("UTF-8"));
	}

	/** Runs the service once and gives the notifications posted. */
	private int check() throws Exception {
		notifications.cancelAll();
		// startCommand(0, 1) passes no flags and start id 1.
		ServiceNotification service = Robolectric.buildService(ServiceNotification.class).create().startCommand(0, 1).get();
		TestServers.waitFor(() -> shadowOf(service).isStoppedBySelf());
		return shadowOf(notifications).size();
	}

	private void aDayLater() {
		// Two days back, 2 * 24 * 3600 * 1000 = 172800000 ms, so the next check counts as a new
		// period.
		preferences.edit().putLong("dLastCheck", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
	}

	@Test
	public void postsTheNoticeOnceAndItsTapOpensTheStorePage() throws Exception {
		assertEquals(1, check());
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("New app", n.tickerText.toString());
		assertEquals("Try it", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("It is new", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The shown id is stored with an asterisk before it.
		assertTrue(preferences.getString("divulgationsId", "").contains("*7"));

		Intent market = tap(n);
		assertEquals("market://details?id=a.new.app7", market.getDataString());
		assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Id 7 stays unposted both right away and once a period has passed; only the new id 10 is
		// posted.
		assertEquals(0, check());
		aDayLater();
		assertEquals(0, check());
		notice(10, false);
		aDayLater();
		assertEquals(1, check());
		assertEquals("market://details?id=a.new.app10", tap(shadowOf(notifications).getAllNotifications().get(0)).getDataString());
	}

	private Intent tap(Notification n) {
		// The content intent is delivered straight to Receiver, which must start the market
		// activity in a new task since it starts from outside an activity.
		new Receiver().onReceive(app, shadowOf(n.contentIntent).getSavedIntent());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void postsNothingWhenTheAppIsInstalledOrOffline() throws Exception {
		notice(8, true);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "a.new.app8";
		// With the package installed and checkExists true nothing is posted, yet id 8 is still
		// recorded.
		shadowOf(app.getPackageManager()).installPackage(installed);
		assertEquals(0, check());
		assertTrue(preferences.getString("divulgationsId", "").contains("*8"));

		aDayLater();
		notice(9, false);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network nothing is posted, and the check right after coming back online
		// posts notice 9, so the offline run did not count as the period's check.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(0, check());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		assertEquals(1, check());
	}
}
