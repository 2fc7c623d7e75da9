/*
 * Closes the stream it is given, throws IOException when the bytes are not an image, and returns
 * an in-memory stream that needs no closing.
 */
package splash.ads.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtil {
	/** Scales an mdpi (160) picture to densityDpi and hands it back as a PNG stream. */
	public static InputStream transform(InputStream in, int densityDpi) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		if (bitmap == null)
			throw new IOException("not an image");
		// Integer math rounds down and the minimum is 1. E.g. a width of 8 at 320 dpi gives 16,
		// while a width of 1 at 120 dpi gives 0 and is raised to 1.
		int width = Math.max(1, bitmap.getWidth() * densityDpi / 160);
		int height = Math.max(1, bitmap.getHeight() * densityDpi / 160);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
