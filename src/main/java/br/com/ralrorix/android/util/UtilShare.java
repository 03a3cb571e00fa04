package br.com.ralrorix.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UtilShare {

	/**
	 * Opens the system chooser, titled titleBar, for an ACTION_SEND intent that carries the Uri as
	 * EXTRA_STREAM, with the given MIME type and subject.
	 */
	@SuppressWarnings("deprecation")
	public static void shareFile(Context context, String titleBar, String subject, Uri file, String type){
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType(type);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_STREAM, file);
		context.startActivity(Intent.createChooser(emailIntent, titleBar));
	}
}
