/*
 * Static helpers that ask the system whether a package is installed and whether a network is
 * connected, and that append the app's package name, version name and screen density to a list of
 * request parameters.
 */
package splash.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import splash.ads.util.internal.DeviceInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class AppUtil {
	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Flags 0 requests no extra details; only whether the lookup throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void addParams(List params, Context context) throws PackageManager.NameNotFoundException {
		String pkg = context.getPackageName();
		params.add(new BasicNameValuePair("package", pkg));
		// If the app's own package lookup fails, "package" has already been added to the list when
		// this throws.
		params.add(new BasicNameValuePair("version",
				context.getPackageManager().getPackageInfo(pkg, 0).versionName));
		params.add(new BasicNameValuePair("density", DeviceInfo.getInstance(context).getDensity()));
	}
}
