/*
 * Shows the path of a converted file and offers three actions: open it in another app, share it,
 * or start over. fileGen is the file shown and opened, while fileShare is the file shared. A
 * subclass supplies the MIME type and the screen for a new conversion through the two setters.
 * Each first creation also adds one to a "qtConvert" count kept in the app's settings.
 */
package br.com.ralrorix.android.superconverter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.ralrorix.android.util.UtilPreferences;
import br.com.ralrorix.android.util.UtilShare;
import br.com.ralrorix.android.util.UtilString;

import java.io.File;

/**
 * Result screen: shows the converted file, opens it, shares it or starts a new conversion. A
 * subclass sets the file type and the screen of a new conversion.
 */
public class SuperConverterOpen extends SuperConverterDefaultActivity implements View.OnClickListener {

	/**
	 * Used as the MIME type for both opening and sharing.
	 */
	private String dataAndType;

	/**
	 * Must be set before "new" is tapped, or the Intent has no target.
	 */
	private Class<?> intentActivityNew;

	private String fileGen;

	private String fileShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The default layout is used only when a subclass has not already set one.
		if (getLayout() == 0) {
			setLayout(R.layout.converter_open);
		}
		automaticSizeAd = false;
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// Assumes the intent carries extras; without any, this line throws.
		fileGen = extras.getString("fileGen");
		fileShare = extras.getString("fileShare");

		((TextView) findViewById(R.id.tvFileGen)).setText(fileGen);

		findViewById(R.id.btnOpen).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		findViewById(R.id.btnNew).setOnClickListener(this);

		// One more finished conversion, counted in the settings that SuperConverterActivity reads
		// for the donate button.
		if (savedInstanceState == null) {
			// The static name is assigned before UtilPreferences opens the file, and every later
			// UtilPreferences call reads the same name.
			UtilPreferences.PREFS_NAME = UtilString.trataCaracteres(getApp().getTitle()).replace(" ", "_");
			SharedPreferences settings = new UtilPreferences(this).getSettings();
			// A missing key counts from 0, so the first conversion stores 1.
			settings.edit().putInt("qtConvert", settings.getInt("qtConvert", 0) + 1).commit();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btnOpen) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.fromFile(new File(fileGen)), dataAndType);
			startActivity(it);
		} else if (id == R.id.btnShare) {
			File f = new File(fileShare);
			UtilShare.shareFile(this, getString(R.string.share), f.getName(), Uri.fromFile(f), dataAndType);
		} else if (id == R.id.btnNew) {
			startActivity(new Intent(this, intentActivityNew));
			// Finishing here keeps Back on the new screen from returning to this result.
			finish();
		}
	}

	public void setDataAndType(String dataAndType) {
		this.dataAndType = dataAndType;
	}

	public void setIntentActivityNew(Class<?> intentActivityNew) {
		this.intentActivityNew = intentActivityNew;
	}
}
