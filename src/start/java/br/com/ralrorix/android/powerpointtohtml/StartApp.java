package br.com.ralrorix.android.powerpointtohtml;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its host: the manifest's application is created, the
 * launcher activity is launched, and what the main screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		// Runs the single test below through JUnit and exits with 0 only when it passed.
		System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		// setup runs create, start and resume, so the screen is filled in before it is printed.
		Activity main = Robolectric.buildActivity(ConvertPowerPointToHtmlActivity.class).setup().get();
		System.out.println("== " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Hidden and gone views are skipped, together with everything under them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Button is checked first because it is a TextView too; buttons print in brackets.
		if (view instanceof Button) {
			System.out.println("[" + ((Button) view).getText() + "]");
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
