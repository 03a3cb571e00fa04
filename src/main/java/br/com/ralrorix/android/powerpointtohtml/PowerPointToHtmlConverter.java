/*
 * Conversion step set to write ".html" output and open PowerPointToHtmlOpen next; both are set
 * before super.onCreate runs.
 */
package br.com.ralrorix.android.powerpointtohtml;

import android.os.Bundle;

import br.com.ralrorix.android.superconverter.SuperConverterConvert;

public class PowerPointToHtmlConverter extends SuperConverterConvert {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setOutputFormat(".html");
		setIntentActivityForResult(PowerPointToHtmlOpen.class);
		
		super.onCreate(savedInstanceState);
		
		
	}
	
	
	
	
	
	
}
