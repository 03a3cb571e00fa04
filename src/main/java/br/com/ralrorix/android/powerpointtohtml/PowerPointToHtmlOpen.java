/*
 * Result step that opens the output as "text/html" and uses ConvertPowerPointToHtmlActivity for a
 * new conversion.
 */
package br.com.ralrorix.android.powerpointtohtml;

import android.os.Bundle;

import br.com.ralrorix.android.superconverter.SuperConverterOpen;

public class PowerPointToHtmlOpen extends SuperConverterOpen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		setDataAndType("text/html");
		setIntentActivityNew(ConvertPowerPointToHtmlActivity.class);
		
		
	}
	
	

}
