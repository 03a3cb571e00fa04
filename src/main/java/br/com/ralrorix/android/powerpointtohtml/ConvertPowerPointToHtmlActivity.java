/*
 * Starts a PowerPoint-to-HTML conversion by setting the generic picker screen to offer .ppt,
 * .pptx, .odp and .otp files and to pass the chosen one to PowerPointToHtmlConverter. Both
 * settings are read only after a click or a result.
 */
package br.com.ralrorix.android.powerpointtohtml;

import android.os.Bundle;

import br.com.ralrorix.android.superconverter.SuperConverterActivity;

import java.util.ArrayList;

public class ConvertPowerPointToHtmlActivity extends SuperConverterActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ArrayList<String> filterFileExtension = new ArrayList<String>();
		filterFileExtension.add(".ppt");
		filterFileExtension.add(".pptx");
		filterFileExtension.add(".odp");
		filterFileExtension.add(".otp");

		setFilterFileExtension(filterFileExtension);
		
		setIntentActivityForResult(PowerPointToHtmlConverter.class);
		
	}
	
	
}
