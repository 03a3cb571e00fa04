package br.com.ralrorix.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilConverter {

	/**
	 * Shared year-first pattern, e.g. 2020-01-31 13:05:00; dateToString output parses back with
	 * stringToDate.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Converte string em data
	 * 
	 * @param String - dataString
	 * @return Date - data
	 */
	public static Date stringToDate(String dataString){
		// Null input or unparseable text gives null; a parse failure is only printed.
		Date data = null;
		if (dataString != null){
			try {
				data = dateFormat.parse(dataString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Converte uma data em uma string
	 * 
	 * @param Date - data
	 * @return String - dataString
	 */
	public static String dateToString(Date data) {
		return data == null ? null : dateFormat.format(data);
	}
	
	
}
