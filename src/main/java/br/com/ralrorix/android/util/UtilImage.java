/*
 * Loads, scales, rotates and saves bitmaps. decodeFile and resize read a file twice: a bounds-only
 * pass gives the original size, which picks a power-of-two inSampleSize for the real decode.
 * adjustImage combines three steps. maxSize fits the image into a box while keeping the aspect
 * ratio, a halving loop chooses a sample size, and getResizedBitmap makes the final exact fit.
 * getDefaulImageSize caches one drawable's size in a static field on its first call.
 */
package br.com.ralrorix.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UtilImage {

    private static String LOGCAT = "tabletSoftUtilImage";
    /**
     * Public and mutable; decodeFile reads it on every call as the side length it aims for.
     */
    public static int IMAGE_MAX_SIZE = 300;


    private static Rectangle defaulImageSize = null;

    /**
     * Returns null when the file can't be opened or read; otherwise a holder with the sampled
     * bitmap and the pre-sampling width and height.
     */
    public static UtilImageClass decodeFile(File f) {
        UtilImageClass utilImage = null;
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without allocating pixels; the
            // stream is then reopened because this pass consumed it.
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            // The scale is 2 raised to the rounded log base 0.5 of limit/longest side. With
            // 1200x900 the ratio is 0.25, giving exponent 2 and scale 4, so the result is about
            // 300x225. With a 2000 side, exponent 2.74 rounds to 3, giving scale 8 and 250. With a
            // 400 side, 0.415 rounds to 0, giving scale 1, so the result can stay above the limit.
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(IMAGE_MAX_SIZE
                                / (double) Math.max(o.outHeight, o.outWidth))
                                / Math.log(0.5)));
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
            utilImage = new UtilImageClass();
            utilImage.setBitmap(b);
            utilImage.setHeigthOrig(o.outHeight);
            utilImage.setWidthOrig(o.outWidth);
        } catch (FileNotFoundException e) {
            Log.i(LOGCAT, e.getMessage());
        } catch (IOException e) {
            Log.i(LOGCAT, e.getMessage());
        }
        return utilImage;
    }
    
    /**
     * Full-size decode with no sampling; BitmapFactory returns null if the file can't be decoded.
     */
    public static Bitmap decodeFileToBitmap(File f){
    	return BitmapFactory.decodeFile(f.getAbsolutePath());
    }

    /**
     * Uses the same two-pass sampling as decodeFile, with maxSize in place of IMAGE_MAX_SIZE;
     * returns only the bitmap, or null on an I/O failure.
     */
    public static Bitmap resize(File f, int maxSize) {
        Bitmap b = null;
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            Log.i("RalroRix", "WWW " + o.outWidth);
            Log.i("RalroRix", "HHH " + o.outHeight);
            int scale = 1;
            if (o.outHeight > maxSize || o.outWidth > maxSize) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(maxSize
                                / (double) Math.max(o.outHeight, o.outWidth))
                                / Math.log(0.5)));
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

        } catch (FileNotFoundException e) {
            Log.i(LOGCAT, e.getMessage());
        } catch (IOException e) {
            Log.i(LOGCAT, e.getMessage());
        }
        return b;
    }

    /**
     * Get the reduced size image
     * @param bm - Bitmap
     * @param heightF - Heigth
     * @param widthF - Width
     * @return
     */
    public static Bitmap getResizedBitmap(Bitmap bm, float heightF,
                                          float widthF) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Returns bm itself when it already fits. Otherwise it returns a new bitmap scaled by the
        // smaller ratio, so both sides fit and the aspect ratio is kept. Height comes first in the
        // arguments. For example, 1000 wide by 200 high with heightF 300 and widthF 400 gives
        // ratios 1.5 and 0.4, so 0.4 is used and the result is 400x80.
        if (width <= widthF && height <= heightF) {
            return bm;
        } else {
            double scalaHeight = (double) heightF / height;
            double scalaWidth = (double) widthF / width;
            double scala = scalaHeight < scalaWidth ? scalaHeight : scalaWidth;
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale((float) scala, (float) scala);
            return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        }
    }
    
    
   /**
    * Get the reduced size image
    * @param bm - Bitmap
    * @param heightF - Heigth
    * @param widthF - Width
    * @return
    */
	public static Bitmap getResizedBitmap2(Bitmap bm, int heightF,
            int widthF) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// The side that overshoots its limit by more is set to that limit, and the other side gets
		// the same factor; ties pick width. For example, 1000 wide by 800 high with heightF 400
		// and widthF 600 overshoots 400 on each side. Width is chosen, the factor is 0.6, and the
		// result is 600x480. Smaller images are enlarged the same way.
		int maior = (height - heightF > width - widthF ? height : width);
		int sizeImageMax = (height - heightF > width - widthF ? heightF: widthF);
		boolean bH = (height - heightF > width - widthF ? true : false);
		double fat = (sizeImageMax)/ ((double) maior);
		float scaleWidth = (float) (bH ? width * fat : sizeImageMax);
		float scaleHeight = (float) (bH ? sizeImageMax : height * fat);
		Log.i("imageToPDF", "sizeImageMax " + sizeImageMax);
		Log.i("imageToPDF", "fat " + fat);
		Log.i("imageToPDF", "scaleWidth " + scaleWidth);
		Log.i("imageToPDF", "scaleHeight " + scaleHeight);
		return Bitmap.createScaledBitmap(bm, (int)scaleWidth, (int)scaleHeight, false);
	}
   

    /**
     * Rotate the image
     * @param bitmap
     * @param rotate
     * @return
     */
    public static Bitmap rotateImage(Bitmap bitmap, float rotate) {
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        // ROTATE THE BITMAP
        matrix.postRotate(rotate);
        // "RECREATE" THE NEW BITMAP

        Bitmap bm =Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        // createBitmap returns a new bitmap sized to the rotated bounds, so 90 or 270 degrees
        // swaps width and height; filtering smooths the resampled pixels.
        return bm;
    }

    /**
     * Write a bitmap to be recorded on disk
     * @param file - path of image
     * @param bitmap - image
     * @return
     */
    public static boolean writeBitmap(File file, Bitmap bitmap) {
        boolean ret = false;
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // Always JPEG at quality 100, whatever the file name; true once the image is compressed
            // into the stream and it is closed.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // ret is set only after both compress and close complete; an exception on open or
            // close leaves it false.
            out.close();
            ret = compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Get the size of a rectangle based on the image size
     *
     * @param widthImg
     * @param heightImg
     * @param height
     * @param width
     * @return
     */
    public static Rectangle maxSize(float widthImg, float heightImg, float height,
                                  float width) {
        Rectangle tamanho;

        // Note the argument order: image width, image height, then box height, then box width. For
        // example, 2000x1000 into a box 500 high and 800 wide gives ratios 0.5 and 0.4, so the
        // result is 800x400. An image that already fits keeps its size.
        if (widthImg <= width && heightImg <= height) {
            tamanho = new Rectangle(widthImg, heightImg);
        } else {
            double scalaHeight = (double) height / heightImg;
            double scalaWidth = (double) width / widthImg;
            double scala = scalaHeight < scalaWidth ? scalaHeight : scalaWidth;
            float widthRect = (float) scala * widthImg;
            float heightRect = (float) scala * heightImg;
            tamanho = new Rectangle(widthRect, heightRect);
        }
        return tamanho;
    }

    /**
     * Modify the size of the image
     *
     * @param path
     * @param heightCanvas
     * @param widthCanvas
     * @return
     */
    public static Bitmap adjustImage(String path, float heightCanvas, float widthCanvas) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        // Bounds-only decode, used to learn the original size without loading pixels.
        BitmapFactory.decodeFile(path, o);
        int originalWidth = o.outWidth;
        int originalHeight = o.outHeight;

        Rectangle tamanho = maxSize(originalWidth, originalHeight,
                heightCanvas, widthCanvas);

        // Decode the image file into a Bitmap scaled into the max size
        float desiredWidth = tamanho.getWidth();
        float desiredHeight = tamanho.getHeight();

        if (desiredWidth > originalWidth) {
            desiredWidth = originalWidth;
        }
        if (desiredHeight > originalHeight) {
            desiredHeight = originalHeight;
        }

        int inSampleSize = 1;
        // Halves the size while both halves still exceed the target. For example, 4000x3000 with a
        // target of 800x600 halves twice, to sample size 4 and 1000x750, then stops because 500 is
        // not above 800. getResizedBitmap then scales the result to 800x600.
        while (originalWidth / 2 > desiredWidth
                && originalHeight / 2 > desiredHeight) {
            originalWidth /= 2;
            originalHeight /= 2;
            inSampleSize *= 2;
        }
        // Do the actual decoding
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inSampleSize = inSampleSize;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bMap = BitmapFactory.decodeFile(path, options);
        // BitmapFactory returns null if the file can't be decoded, and that null is passed on;
        // otherwise the sampled bitmap gets an exact fit.
        return bMap == null ? null : getResizedBitmap(bMap, heightCanvas, widthCanvas);
    }

    public static Rectangle getDefaulImageSize(Context c) {
        // The context is used only on the first call; later calls return the cached rectangle,
        // built from the width and height of the drawable transp.
        if (defaulImageSize == null) {
            Bitmap image = BitmapFactory.decodeResource(c.getResources(),
                    R.drawable.transp);
            defaulImageSize = new Rectangle(image.getWidth(),
                    image.getHeight());
        }
        return defaulImageSize;
        
    }

}
