/*
 * Fills in the shared converter app's settings for PowerPoint to HTML: Config.URL_PUB, the
 * three-color title gradient, title, subtitle, logo and ad unit. All are set before
 * super.onCreate, so they are in place when it runs.
 */
package br.com.ralrorix.android.powerpointtohtml;

import android.graphics.Color;

import br.com.ralrorix.android.superconverterapp.SuperConvertApp;

import com.pelverex.android.games.pub.Config;

public class PowerPointToHtmlApp extends SuperConvertApp {

	@Override
	public void onCreate() {

		Config.URL_PUB = Config.URL_SERVER + "pubppttohtml.json";
		
		setGradientColorTitle(new int[] { Color.rgb(247, 156, 23), Color.WHITE, Color.rgb(50, 130, 201) });
		setTitle(getString(R.string.title));
		setSubtitle(getString(R.string.subtitle));
		
		setLogoTitle(R.drawable.ppstohtml);
		
		setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


		super.onCreate();
	}
	
	

}
