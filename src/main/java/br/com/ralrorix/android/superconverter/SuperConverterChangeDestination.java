/*
 * Lets the user edit where a converted file goes. It reads "fileTo" and an optional "outputFormat"
 * from the extras and shows the folder and file name. The folder can be swapped through
 * AdvFileChooser in folder mode. On OK it returns folder, separator and name as "fileTo" with
 * RESULT_OK, while Cancel finishes with no result set. Both fields are saved and restored across
 * recreation.
 */
package br.com.ralrorix.android.superconverter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ralrorix.android.filechooser.AdvFileChooser;

import java.io.File;

public class SuperConverterChangeDestination extends SuperConverterDefaultActivity implements View.OnClickListener {

	private File f;

	private String outputFormat;
	private static final int FOLDER_CHOOSER = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setLayout(R.layout.converter_change);
		automaticSizeAd = false;

		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		outputFormat = extras.getString("outputFormat");
		String fileTo = extras.getString("fileTo");
		f = new File(fileTo);

		Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		Button btnChangeFolder = (Button) findViewById(R.id.btnChangeFolder);
		btnChangeFolder.setOnClickListener(this);
		
		
		// Without an output format, fileTo is taken as a folder and the name fields are hidden.
		// doOk still appends the etFilename text, which this branch leaves unset.
		if (outputFormat == null) {
			findViewById(R.id.tvFilename).setVisibility(View.INVISIBLE);
			findViewById(R.id.etFilename).setVisibility(View.INVISIBLE);
			TextView tvFolderDestination = (TextView) findViewById(R.id.tvFolderDestination);
			tvFolderDestination.setText(fileTo);
		} else {			
			TextView tvFolderDestination = (TextView) findViewById(R.id.tvFolderDestination);
			tvFolderDestination.setText(f.getParent());
			EditText etFileName = (EditText) findViewById(R.id.etFilename);
			etFileName.setText(f.getName());
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btnOk) {
			doOk();
		} else if (id == R.id.btnCancel) {
			finish();
		} else if (id == R.id.btnChangeFolder) {
			doChangeFolder();
		}

	}

	private void doOk() {
		
		String fileName = ((EditText) findViewById(R.id.etFilename)).getText().toString();

		if (outputFormat != null) {
			// Only the typed name is lowercased, so outputFormat must be lowercase to match. With
			// ".html", "report" becomes "report.html" and "Page.HTML" stays as is.
			if (!fileName.toLowerCase().endsWith(outputFormat)) {
				fileName = fileName.concat(outputFormat);
			}
		}

		Intent result = new Intent();
		// For example, folder /storage/out and report.html give /storage/out/report.html.
		result.putExtra("fileTo",
				((TextView) findViewById(R.id.tvFolderDestination)).getText() + File.separator
						+ fileName);

		setResult(RESULT_OK, result);
		finish();
	}

	private void doChangeFolder() {

		Intent it = new Intent(this, AdvFileChooser.class);
		it.putExtra("selectFolder", true);
		startActivityForResult(it, FOLDER_CHOOSER);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled folder pick keeps the current folder.
		if (requestCode == FOLDER_CHOOSER && resultCode == RESULT_OK) {

			((TextView) findViewById(R.id.tvFolderDestination)).setText(data.getStringExtra("fileSelected"));

		}
	}
	
	/**
	 * Runs after onCreate, so the saved values replace the ones onCreate set from the extras.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		((EditText) findViewById(R.id.etFilename)).setText(savedInstanceState.getString("fileName"));
		((TextView) findViewById(R.id.tvFolderDestination)).setText(savedInstanceState.getString("folderDestination"));
		
		
	}
	
	
	/**
	 * Stores both fields under the keys read back in onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {	 
		
		outState.putString("fileName", ((EditText) findViewById(R.id.etFilename)).getText().toString());
		outState.putString("folderDestination", ((TextView) findViewById(R.id.tvFolderDestination)).getText().toString());

	
		 
	}	 

}
