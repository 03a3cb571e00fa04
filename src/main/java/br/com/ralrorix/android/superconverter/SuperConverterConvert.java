package br.com.ralrorix.android.superconverter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.ralrorix.sendftpfile.SendFtpFileActivityAnterior;

/**
 * Shows the chosen file and where its conversion goes. Convert uploads the file, then starts
 * SuperConverterConverting. A subclass sets the output format and the result screen before
 * super.onCreate.
 */
public class SuperConverterConvert extends SuperConverterDefaultActivity implements View.OnClickListener {

	/**
	 * Request codes that tell the two answers apart in onActivityResult.
	 */
	private static final int CHANGE_DESTINATION = 1;
	private static final int SEND_FILE = 2;

	private String outputFormat;

	private Class<?> intentActivityForResult;

	private String fileSelected;

	private String fileGen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A subclass may set its own layout first; zero means none was set.
		if (getLayout() == 0) {
			setLayout(R.layout.converter_convert);
		}
		automaticSizeAd = false;
		super.onCreate(savedInstanceState);

		// Read before fileGen is built from it: "/sd/docs/Talk.odp" with the format ".html" gives
		// "/sd/docs/Talk.html".
		fileSelected = getIntent().getStringExtra("fileSelected");
		// Same folder and name, with the output format in place of the extension; without a
		// format the destination is a folder of that name.
		fileGen = fileSelected.substring(0, fileSelected.lastIndexOf("."))
				+ (outputFormat != null ? outputFormat : "");

		((TextView) findViewById(R.id.tvFileSelected)).setText(fileSelected);
		((TextView) findViewById(R.id.tvConvertTo)).setText(fileGen);

		findViewById(R.id.btnChangeDestination).setOnClickListener(this);
		findViewById(R.id.btnConvert).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btnChangeDestination) {
			Intent it = new Intent(this, SuperConverterChangeDestination.class);
			// The change screen gets the current destination and format, and answers with a new
			// "fileTo".
			it.putExtra("outputFormat", outputFormat);
			it.putExtra("fileTo", fileGen);
			startActivityForResult(it, CHANGE_DESTINATION);
		} else if (id == R.id.btnConvert) {
			// The upload connection settings all come from the app's resources.
			Intent it = new Intent(this, SendFtpFileActivityAnterior.class);
			it.putExtra("fileSend", fileSelected);
			it.putExtra("ftp", getString(R.string.ftp_host));
			it.putExtra("port", getResources().getInteger(R.integer.ftp_port));
			it.putExtra("user", getString(R.string.ftp_user));
			it.putExtra("password", getString(R.string.ftp_password));
			startActivityForResult(it, SEND_FILE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled change or upload leaves this screen as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == CHANGE_DESTINATION) {
			// This replaces the derived destination, and the next Convert passes it on.
			fileGen = data.getStringExtra("fileTo");
			((TextView) findViewById(R.id.tvConvertTo)).setText(fileGen);
		} else if (requestCode == SEND_FILE) {
			// The upload is on the server under "fileNameSend"; the converter reads it there.
			Intent intent = new Intent(this, SuperConverterConverting.class);
			intent.putExtra("fileSelected", fileSelected);
			intent.putExtra("fileGen", fileGen);
			intent.putExtra("fileServer", data.getStringExtra("fileNameSend"));
			intent.putExtra("outputFormat", outputFormat);
			// The subclass must have set this; the converting screen receives only the class name.
			intent.putExtra("intentActivityForResult", intentActivityForResult.getName());
			intent.putExtra("urlConverter", getString(R.string.url_converter));
			startActivity(intent);
			// This screen closes once the converting screen has started.
			finish();
		}
	}

	/**
	 * Call this before super.onCreate, since onCreate builds fileGen from it.
	 */
	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	public void setIntentActivityForResult(Class<?> intentActivityForResult) {
		this.intentActivityForResult = intentActivityForResult;
	}
}
