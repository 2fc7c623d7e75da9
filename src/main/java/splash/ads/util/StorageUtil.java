/*
 * Returns the path of name inside the app's private files directory, without creating anything
 * there.
 */
package splash.ads.util;

import android.content.Context;

import java.io.File;

public final class StorageUtil {
	public static String getStoragePath(Context context, String name) {
		return new File(context.getFilesDir(), name).getPath();
	}
}
