package br.com.ralrorix.android.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * It is a class util to work with dates
 * 
 *
 */
@SuppressLint("SimpleDateFormat")
public class UtilDate {

	/**
	 * Day-first pattern, e.g. 31-01-2020 13:05:00, unlike the year-first UtilConverter one, so
	 * strings from the two classes are not interchangeable.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	
	/**
	 * Create date from String
	 * @param String dataString
	 * @return Date
	 */
	public static Date getDate(String dataString){
		// Null input or unparseable text gives null; a parse failure is only printed.
		Date data = null;
		
		if (dataString != null){
			try {
				data = format.parse(dataString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	
	/**
	 * Create string from date
	 * @param Date data
	 * @return String
	 */
	public static String getString(Date data){
		return data == null ? null : format.format(data);
	}
	
	/**
	 * Built once from the first Context's locale and user settings, then reused by every later
	 * call whatever context is passed.
	 */
	private static DateFormat formatDate;
	private static DateFormat formatTime;
	/**
	 * Get date formatted
	 * @param Context context
	 * @param Date data
	 * @return String
	 */
	public static String getDateFormated(Context context, Date data){
		// No null check here, unlike getString.
		return getDateFormat(context).format(data);
	}
	/**
	 * Get time formatted
	 * @param Context context
	 * @param Date data
	 * @return String
	 */
	public static String getTimeFormated(Context context, Date data){
		return getTimeFormat(context).format(data);
	}
	
	/**
	 * Get date formant instance
	 * @param Context context
	 * @return DateFormat
	 */
	public static DateFormat getDateFormat(Context context){
		if (formatDate == null){
			formatDate = android.text.format.DateFormat.getDateFormat(context);
		}
		return formatDate;
	}
	/**
	 * Get time format instance
	 * @param Context context
	 * @return DateFormat
	 */
	public static DateFormat getTimeFormat(Context context){
		if (formatTime == null){
			formatTime = android.text.format.DateFormat.getTimeFormat(context);
		}
		return formatTime;
	}
	/**
	 * Get date formatted to send to web
	 * @param Date data
	 * @return String
	 */
	public static String getDatetoSendWeb(Date data){
		// Date part only, e.g. 2020-01-31; getTimetoSendWeb gives the matching 13:05:00. A new
		// format is made on each call.
		SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
		return  ft.format(data);
	}
	/**
	 * Get time formatted to send to web
	 * @param Date data
	 * @return String
	 */
	public static String getTimetoSendWeb(Date data){
		SimpleDateFormat ft = new SimpleDateFormat ("HH:mm:ss");
		return ft.format(data);
	}
}
