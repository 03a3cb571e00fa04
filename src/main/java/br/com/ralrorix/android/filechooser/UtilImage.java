/*
 * Decodes image files at reduced size and scales, rotates and saves bitmaps. resize and
 * adjustImage each decode twice: a bounds-only pass reads the stored size, then a pixel pass uses
 * a power-of-two inSampleSize so large files never load at full size. adjustImage then uses
 * maxSize for an aspect-preserving target and getResizedBitmap to reach it. Errors yield null or
 * false, not exceptions.
 */
package br.com.ralrorix.android.filechooser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import br.com.ralrorix.android.util.Rectangle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UtilImage {
	
	private static String LOGCAT = "tabletSoft"+UtilImage.class.getSimpleName();
	
	
	public static int  IMAGE_MAX_SIZE = 300;
	
	
	/**
	 * Resample the input image "fileToResample"<br>
	 * and return a Bitmap object.<br><br>
	 * 
	 * */
	public static Bitmap resize (File fileToResample, int MAX_SIZE) {
		
		// The resulting Bitmap to return
		Bitmap resampledBitmap = null;
		// Option to decode the incoming image stream
		BitmapFactory.Options resamplingOptions; 
		
		try {
			// Creation of a new instance
			resamplingOptions = new BitmapFactory.Options();

			// Bounds-only pass: no bitmap is returned, and only outWidth and outHeight are filled.
			resamplingOptions.inJustDecodeBounds = true;

			// Creation of an Input Stream from File
			FileInputStream fis = new FileInputStream(fileToResample);
			// Decoding only the Bitmap bounds
			BitmapFactory.decodeStream(fis, null, resamplingOptions);
			// Close the InputStream
			fis.close();

			// Rounds log2(largest side / MAX_SIZE) to the nearest integer. MAX_SIZE 300 and
			// 4000x3000 give 3.74, scale 16, about 250x187. A 3000-pixel side gives 3.32, scale 8,
			// 375 pixels, which is above MAX_SIZE.
			int scale = 1;
			if (resamplingOptions.outHeight > MAX_SIZE || resamplingOptions.outWidth > MAX_SIZE)
				scale = (int) Math.pow(2, (int) Math.round(Math.log(MAX_SIZE / (double) Math.max(resamplingOptions.outHeight, resamplingOptions.outWidth)) / Math.log(0.5)));

			// Sample size (power of two) used to decode the image
			BitmapFactory.Options scaleImage = new BitmapFactory.Options();
			// The bounds pass consumed the first stream, so a fresh one is opened below.
			scaleImage.inSampleSize = scale;

			// Reopening the Input Stream from File
			fis = new FileInputStream(fileToResample );
			// Decoding the Bitmap with the new scale values
			resampledBitmap = BitmapFactory.decodeStream(fis, null,
					scaleImage);
			// Close the InputStream
			fis.close();

		} 
		catch (FileNotFoundException exFileNF) {
			Log.i(LOGCAT, exFileNF.getMessage());
		} 
		catch (IOException exIO) {
			Log.i(LOGCAT, exIO.getMessage());
		}

		// Null when the file can't be read or decoded.
		return resampledBitmap;
	}
	

	/**
	 * Shrinks by the smaller ratio so the aspect holds; parameters are (height, width). 1000 wide
	 * by 500 high into 300x300: fatW 0.3 beats fatH 0.6, giving 300x150. A bitmap that already
	 * fits is returned as is.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, float newHeight, float newWidth) {

		int width = bm.getWidth();
		int height = bm.getHeight();

		if(width > newWidth || height > newHeight ) {
			double fatH = ((double) newHeight / height);
			double fatW = ((double) newWidth / width);
			double fat = fatH < fatW ? fatH : fatW;

			Matrix matrix = new Matrix();
			matrix.postScale((float) fat, (float) fat);
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		}
		return bm;
	}

	/**
	 * Fits the axis with the larger pixel excess exactly and scales the other proportionally, with
	 * ties going to width. 800x600 into height 300, width 400 has excesses 300 vs 400, so fat 0.5
	 * gives 400x300. It always makes a new bitmap and can enlarge.
	 */
	public static Bitmap getResizedBitmap2(Bitmap bm, int newHeight, int newWidth) {

		int width = bm.getWidth();
		int height = bm.getHeight();

		int maior = height - newHeight > width - newWidth ? height : width;
		int sizeImageMax = height - newHeight > width - newWidth ? newHeight : newWidth;
		boolean bH = height - newHeight > width - newWidth ? true : false;

		double fat = (double) sizeImageMax / (double) maior;


		float scaleWidth = bH ? (float) (width * fat) : sizeImageMax;
		float scaleHeight = bH ? sizeImageMax : (float) (height * fat);


		Log.i("imageToPDF", "sizeImageMax "+sizeImageMax);
		Log.i("imageToPDF", "fat "+fat);
		Log.i("imageToPDF", "scaleWidth "+scaleWidth);
		Log.i("imageToPDF", "scaleHeight "+scaleHeight);


		return Bitmap.createScaledBitmap(bm, (int) scaleWidth, (int) scaleHeight, false);
	}  


	/**
	 * The result takes the rotated bounding box, so 90 degrees swaps width and height.
	 */
	public static Bitmap rotateImage(Bitmap src, float degree) {  
		// create new matrix object   
		Matrix matrix = new Matrix();   
		// setup rotation degree   
		matrix.postRotate(degree);    
		// return new bitmap rotated using matrix  
		Bitmap bm = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true); 

		return bm;
	}

	/**
	 * Writes JPEG at quality 100; returns false when compress fails or on open or close failure,
	 * and the stream stays open if compress throws.
	 */
	public static boolean writeBitmap(File path, Bitmap bm) {
		boolean ok = false;
		FileOutputStream out;
		try {
			out = new FileOutputStream(path);
			// JPEG drops alpha, and an existing file at path is overwritten.
			boolean compressed = bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();

			ok = compressed;


		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ok;



	}


	/**
	 * Parameters are (width, height, maxHeight, maxWidth). 1200x900 into maxHeight 400, maxWidth
	 * 600: fatH 0.444 beats fatW 0.5, giving about 533x400. A size that fits is returned
	 * unchanged.
	 */
	public static Rectangle maxSize(float imgWidth, float imgHeight, float maxHeight, float maxWidth ) {
		Rectangle ret = null;

		if(imgWidth <= maxWidth && imgHeight <= maxHeight)
			ret = new Rectangle(imgWidth, imgHeight);
		else {
			double fatH = ((double) maxHeight / imgHeight);
			double fatW = ((double) maxWidth / imgWidth);
			double fat = fatH < fatW ? fatH : fatW;

			float newWidth = (float) fat * imgWidth;
			float newHeight = (float) fat * imgHeight;
			ret = new Rectangle(newWidth, newHeight);
		}

		return ret;

	}


	public static Bitmap adjustImage(String file, float MAX_HEIGHT, float MAX_WIDTH) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opts);

		int realimagewidth = opts.outWidth;
		int realimageheight = opts.outHeight;


		Rectangle t = UtilImage.maxSize(realimagewidth, realimageheight, MAX_HEIGHT, MAX_WIDTH);
		float newwidth = t.getWidth();
		float newheight = t.getHeight();

		if (newwidth > realimagewidth)
			newwidth = realimagewidth;
		if (newheight > realimageheight)
			newheight = realimageheight;

		int scaleFactor = 1;
		// Doubles the sample while both halves stay above the target. 4000x3000 into 300x300
		// targets 300x225, halving to 2000x1500, 1000x750 and 500x375; then 250 fails, so
		// scaleFactor is 8.
		while (realimagewidth / 2 > newwidth
				&& realimageheight / 2 > newheight) {

			realimagewidth /= 2;
			realimageheight /= 2;

			scaleFactor *= 2;

		}

		opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = false;
		opts.inDither = false;
		opts.inSampleSize = scaleFactor;
		opts.inScaled = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap btm = BitmapFactory.decodeFile(file, opts);


		// An unreadable file gives null here. Otherwise the 500x375 sample above is trimmed to
		// 300x225, with the arguments in (height, width) order.
		return btm == null ? null : UtilImage.getResizedBitmap(btm, MAX_HEIGHT, MAX_WIDTH);
	}
	
}
