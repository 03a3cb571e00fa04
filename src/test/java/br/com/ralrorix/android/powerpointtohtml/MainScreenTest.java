/*
 * Checks the PowerPoint-to-HTML app under Robolectric. It covers the values the application sets
 * when it starts, the main screen's views and the intents its buttons and menu start, the rule
 * that shows the donate button, and the dialog clickApp shows when no activity can answer.
 */
package br.com.ralrorix.android.powerpointtohtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralrorix.android.filechooser.AdvFileChooser;
import br.com.ralrorix.android.superconverter.R;
import br.com.ralrorix.android.superconverter.SuperConverterDefaultActivity;
import br.com.ralrorix.android.util.UtilPreferences;

import com.pelverex.android.games.pub.Config;
import com.pelverex.android.games.pub.service.ServiceNotification;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The application Robolectric builds from the manifest, already started before each test.
	 */
	private final PowerPointToHtmlApp app = (PowerPointToHtmlApp) RuntimeEnvironment.getApplication();

	@Test
	public void appStartSetsTheBrandingAndStartsTheAdAndTheNoticeService() {
		assertEquals(app.getString(br.com.ralrorix.android.powerpointtohtml.R.string.title), app.getTitle());
		assertEquals(br.com.ralrorix.android.powerpointtohtml.R.drawable.ppstohtml, app.getLogoTitle());
		assertEquals(3, app.getGradientColorTitle().length);
		assertEquals(app.getAdUnitId(), app.getAdUnitIdInterstitial());
		assertNotNull(app.interstitialAd);
		assertEquals(Config.URL_SERVER + "pubppttohtml.json", Config.URL_PUB);
		// Starting the application also starts the notice service.
		assertEquals(ServiceNotification.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	public void mainScreenShowsTheAppAndSelectOpensTheChooserOnPresentations() {
		// visible() lets the views be measured, so the height checks mean the buttons were laid
		// out.
		Activity main = Robolectric.buildActivity(ConvertPowerPointToHtmlActivity.class).setup().visible().get();
		assertTrue(main.findViewById(R.id.btnSel).getHeight() > 0);
		assertTrue(main.findViewById(R.id.btnLike).getHeight() > 0);
		assertEquals(app.getTitle(), ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(app.getSubtitle(), ((TextView) main.findViewById(R.id.tvSubtitle)).getText().toString());
		assertEquals(app.getLogoTitle(),
				shadowOf(((ImageView) main.findViewById(R.id.ivLogoTitle)).getDrawable()).getCreatedFromResId());
		assertTrue(main.findViewById(R.id.layTitle).getBackground() instanceof GradientDrawable);
		assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.adMob)).getChildCount());
		// Hidden by default, before any donate setting is switched on.
		assertEquals(View.GONE, main.findViewById(R.id.btnDonate).getVisibility());

		main.findViewById(R.id.btnSel).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(AdvFileChooser.class.getName(), chooser.getComponent().getClassName());
		// Select opens the chooser filtered to the four presentation endings, with its banner on.
		assertEquals(Arrays.asList(".ppt", ".pptx", ".odp", ".otp"),
				chooser.getStringArrayListExtra("filterFileExtension"));
		assertTrue(chooser.getBooleanExtra("showAdv", false));

		main.findViewById(R.id.btnLike).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

		// The first menu item goes to the home screen.
		shadowOf(main).clickMenuItem(Menu.FIRST);
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void donateShowsOnlyWhenOnAndAfterMoreThanFiveConversions() {
		// Uses the same settings file name the screen reads, so the counts written here are the
		// ones it sees.
		UtilPreferences.PREFS_NAME = app.getTitle().replace(" ", "_");
		new UtilPreferences(app).getSettings().edit().putInt("qtConvert", 6).commit();
		// Six conversions are not enough while the donate switch is off.
		assertEquals(View.GONE, donateButton().getVisibility());

		app.setShowBtnDonate(true);
		app.setPackageAppDonate("a.donate");
		new UtilPreferences(app).getSettings().edit().putInt("qtConvert", 5).commit();
		// Five conversions with the switch on still hide the button: it needs more than five.
		assertEquals(View.GONE, donateButton().getVisibility());

		new UtilPreferences(app).getSettings().edit().putInt("qtConvert", 6).commit();
		View donate = donateButton();
		assertEquals(View.VISIBLE, donate.getVisibility());
		donate.performClick();
		// The store page is built from the donate package.
		assertEquals("market://details?id=a.donate",
				shadowOf((Activity) donate.getContext()).getNextStartedActivity().getDataString());
	}

	private View donateButton() {
		// A fresh activity each time, so the button reflects the settings written just before.
		return Robolectric.buildActivity(ConvertPowerPointToHtmlActivity.class).setup().get().findViewById(R.id.btnDonate);
	}

	@Test
	public void clickAppOffersTheStorePageWhenNoAppAnswers() {
		SuperConverterDefaultActivity main = Robolectric.buildActivity(ConvertPowerPointToHtmlActivity.class).setup().get();
		// With activity checks on, an intent that no activity resolves fails, which makes clickApp
		// fall back to its dialog.
		shadowOf(app).checkActivities(true);
		main.clickApp("a.b.other.INI", "Other");

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Other is not installed. Open its page in the store?",
				shadowOf(dialog).getMessage().toString());
		// Turned off again so the store intent from the dialog's button is recorded instead of
		// failing.
		shadowOf(app).checkActivities(false);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the button click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// The store page uses "a.b.other", the given name without its last ".INI" part.
		assertEquals("market://details?id=a.b.other", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
