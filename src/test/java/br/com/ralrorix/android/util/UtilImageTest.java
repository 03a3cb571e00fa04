/*
 * Robolectric tests, with native graphics so bitmaps have real pixels, of two image helper classes
 * with matching methods, the util UtilImage and the filechooser one. Each test writes a red
 * 1200x600 bitmap to the cache folder, then checks decoding, resizing, fitting within a box,
 * rotation and, for the util class, the default image size.
 */
package br.com.ralrorix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilImageTest {

	private final File folder = RuntimeEnvironment.getApplication().getCacheDir();

	/**
	 * A solid red bitmap of the given size; only its dimensions are ever asserted.
	 */
	private static Bitmap bitmap(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	private static void assertSize(int width, int height, Bitmap bitmap) {
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	@Test
	public void utilCopyDecodesResizesFitsRotatesAndWrites() {
		File big = new File(folder, "big.jpg");
		assertTrue(UtilImage.writeBitmap(big, bitmap(1200, 600)));

		UtilImageClass decoded = UtilImage.decodeFile(big);
		// Decoding keeps the original 1200x600 in the result while the bitmap itself comes back at
		// a quarter of each side, 300x150.
		assertSize(300, 150, decoded.getBitmap());
		assertEquals(1200, decoded.getWidthOrig());
		assertEquals(600, decoded.getHeigthOrig());
		// A missing file decodes to null rather than throwing.
		assertNull(UtilImage.decodeFile(new File(folder, "missing.jpg")));
		assertSize(600, 300, UtilImage.resize(big, 600));

		Bitmap small = bitmap(800, 600);
		// With these limits the bitmap is returned as the same instance, while a 400x400 limit
		// scales 800x600 to 400x300, keeping the 4:3 ratio.
		assertSame(small, UtilImage.getResizedBitmap(small, 600, 800));
		assertSize(400, 300, UtilImage.getResizedBitmap(small, 400, 400));
		// getResizedBitmap2 fits 1000x500 into 400x400 as 400x200, the longer side taking the
		// limit.
		assertSize(400, 200, UtilImage.getResizedBitmap2(bitmap(1000, 500), 400, 400));
		// A 90-degree turn swaps the sides, 80x40 becoming 40x80.
		assertSize(40, 80, UtilImage.rotateImage(bitmap(80, 40), 90));

		// A 100x50 size already inside 300x300 keeps its width, while 1000x500 is scaled by 0.3 to
		// 300x150.
		Rectangle fits = UtilImage.maxSize(100, 50, 300, 300);
		assertEquals(100f, fits.getWidth(), 0f);
		Rectangle fitted = UtilImage.maxSize(1000, 500, 300, 300);
		assertEquals(300f, fitted.getWidth(), 0.01f);
		assertEquals(150f, fitted.getHeight(), 0.01f);
		assertSize(300, 150, UtilImage.adjustImage(big.getPath(), 300, 300));

		// In this application the default image measures 16x16.
		Rectangle transp = UtilImage.getDefaulImageSize(RuntimeEnvironment.getApplication());
		assertEquals(16f, transp.getWidth(), 0f);
		assertEquals(16f, transp.getHeight(), 0f);
	}

	@Test
	public void fileChooserCopyResizesFitsRotatesAndWrites() {
		File big = new File(folder, "chooser.jpg");
		assertTrue(br.com.ralrorix.android.filechooser.UtilImage.writeBitmap(big, bitmap(1200, 600)));
		// The filechooser copy resizes to a target of 300, giving 300x150, and gives null for a
		// missing file.
		assertSize(300, 150, br.com.ralrorix.android.filechooser.UtilImage.resize(big, 300));
		assertNull(br.com.ralrorix.android.filechooser.UtilImage.resize(new File(folder, "missing.jpg"), 300));

		Bitmap small = bitmap(800, 400);
		assertSame(small, br.com.ralrorix.android.filechooser.UtilImage.getResizedBitmap(small, 400, 800));
		assertSize(200, 100, br.com.ralrorix.android.filechooser.UtilImage.getResizedBitmap(small, 200, 200));
		assertSize(400, 200, br.com.ralrorix.android.filechooser.UtilImage.getResizedBitmap2(bitmap(1000, 500), 400, 400));
		// A 270-degree turn swaps the sides as well.
		assertSize(40, 80, br.com.ralrorix.android.filechooser.UtilImage.rotateImage(bitmap(80, 40), 270));

		Rectangle fitted = br.com.ralrorix.android.filechooser.UtilImage.maxSize(1000, 500, 300, 300);
		assertEquals(150f, fitted.getHeight(), 0.01f);
		assertEquals(50f, br.com.ralrorix.android.filechooser.UtilImage.maxSize(100, 50, 300, 300).getHeight(), 0f);
		assertSize(300, 150, br.com.ralrorix.android.filechooser.UtilImage.adjustImage(big.getPath(), 300, 300));
	}
}
