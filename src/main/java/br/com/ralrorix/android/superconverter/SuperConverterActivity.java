/*
 * Base screen for picking a source file. A button opens AdvFileChooser with the extension filter
 * and ad flag. A successful pick starts the activity set by the subclass, passes the path as the
 * "fileSelected" extra, then finishes. Subclasses call setFilterFileExtension and
 * setIntentActivityForResult; these are read only when the button is pressed or a result arrives.
 */
package br.com.ralrorix.android.superconverter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.ralrorix.android.filechooser.AdvFileChooser;
import br.com.ralrorix.android.superconverterapp.SuperConvertApp;
import br.com.ralrorix.android.util.UtilPreferences;
import br.com.ralrorix.android.util.UtilString;

import java.util.ArrayList;

public class SuperConverterActivity extends SuperConverterDefaultActivity {

	private static final int FILE_CHOOSER = 1;

	private String fileSelected;

	private ArrayList<String> filterFileExtension = new ArrayList<String>();

	private Class<?> intentActivityForResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate so both are in place when the parent onCreate runs.
		setLayout(R.layout.converter_activity);
		automaticSizeAd = false;

		super.onCreate(savedInstanceState);

		Button btnSel = (Button) findViewById(R.id.btnSel);
		btnSel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSelectFile();
			}
		});

		// Only a start with an action other than ACTION_MAIN can set newApp, so a launcher start
		// leaves it unchanged.
		if (getIntent().getAction() != null) {
			if (!getIntent().getAction().equals(Intent.ACTION_MAIN)) {
				if (getIntent().getStringExtra("newApp") != null) {
					getApp().setNewApp(getIntent().getStringExtra("newApp"));
				}
			}
		}

		if (getApp().isShowBtnDonate() && !SuperConvertApp.isForamazon()) {
			UtilPreferences ut = new UtilPreferences(this);
			// This is a static name shared by every UtilPreferences user: the app title with
			// spaces turned into underscores.
			UtilPreferences.PREFS_NAME = UtilString.trataCaracteres(getApp().getTitle()).replace(" ", "_");
			int qtConvert = ut.getSettings().getInt("qtConvert", 0);

			// The button is made visible only once the stored qtConvert count exceeds 5.
			if (qtConvert > 5) {
				Button btnDonate = (Button) findViewById(R.id.btnDonate);
				btnDonate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setData(Uri.parse("market://details?id=" + getApp().getPackageAppDonate()));
						startActivity(it);
					}
				});
				btnDonate.setVisibility(View.VISIBLE);
			}
		}

	}

	private void doSelectFile() {
		Intent it = new Intent(this, AdvFileChooser.class);
		if (filterFileExtension != null) {
			it.putStringArrayListExtra("filterFileExtension", filterFileExtension);
		}
		if (!getApp().isShowAdv()) {
			it.putExtra("showAdv", false);
		} else {
			it.putExtra("showAdv", true);
		}
		startActivityForResult(it, FILE_CHOOSER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves this screen open.
		if (requestCode == FILE_CHOOSER && resultCode == RESULT_OK) {

			this.fileSelected = data.getStringExtra("fileSelected");

			Intent intent = new Intent(this, intentActivityForResult);
			intent.putExtra("fileSelected", fileSelected);
			startActivity(intent);
			// Finishing keeps this screen out of the back stack behind the next one.
			finish();

		}
	}

	public ArrayList<String> getFilterFileExtension() {
		return filterFileExtension;
	}

	public void setFilterFileExtension(ArrayList<String> filterFileExtension) {
		this.filterFileExtension = filterFileExtension;
	}

	public Class<?> getIntentActivityForResult() {
		return intentActivityForResult;
	}

	public void setIntentActivityForResult(Class<?> intentActivityForResult) {
		this.intentActivityForResult = intentActivityForResult;
	}

}
