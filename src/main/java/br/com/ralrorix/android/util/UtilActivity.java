package br.com.ralrorix.android.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

/**
 * It is a util class to work with a activitys
 * 
 *
 */
public class UtilActivity { 

	/**
	 * Desabilita a rotação da Activity
	 * e mantem a orientação  atual
	 * 
	 * @param Activity activity
	 * */
	public static void disableRotation(Activity activity){

		// The configuration gives portrait or landscape and the display rotation says whether it
		// is flipped; together they pick one of four fixed orientations to lock.
		int orientation = activity.getResources().getConfiguration().orientation;
		int rotation =	activity.getWindowManager().getDefaultDisplay().getOrientation();

		int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		int SCREEN_ORIENTATION_REVERSE_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

		//Até a API 8 usa as orientações normais no lugar das invertidas
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){
			// On API 8 and below a 180 or 270 rotation locks the plain orientation instead of the
			// reversed one.
			SCREEN_ORIENTATION_REVERSE_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			SCREEN_ORIENTATION_REVERSE_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}   

		// Any other rotation, or an orientation that is neither portrait nor landscape, leaves the
		// requested orientation as it was.
		switch(rotation) {
		//Normal 
		case Surface.ROTATION_0:
		case Surface.ROTATION_90:
			if(orientation == Configuration.ORIENTATION_PORTRAIT)
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else if(orientation == Configuration.ORIENTATION_LANDSCAPE)
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);            
			break;
			//Reversed
		case Surface.ROTATION_180:
		case Surface.ROTATION_270:
			if(orientation == Configuration.ORIENTATION_PORTRAIT)
				activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			else if(orientation == Configuration.ORIENTATION_LANDSCAPE)
				activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);            
			break;
		}
	}

	/**
	 * Reabilita a rotação
	 * 
	 * @param Activity activity
	 * */
	public static void enableRotation(Activity activity){
		// UNSPECIFIED gives the choice back to the system, undoing disableRotation.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
