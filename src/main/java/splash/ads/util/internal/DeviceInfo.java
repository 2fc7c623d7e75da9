/*
 * Reads the screen's densityDpi as text once, on the first getInstance call, e.g. "320" on an
 * xhdpi screen, and returns that same string afterwards. Contexts passed later are ignored, so a
 * density change after the first call is not seen.
 */
package splash.ads.util.internal;

import android.content.Context;

public final class DeviceInfo {
	private static DeviceInfo instance = null;
	private final String density; // 屏幕密度 densityDpi

	private DeviceInfo(Context context) {
		density = String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
	}

	public static DeviceInfo getInstance(Context context) {
		if (instance == null)
			instance = new DeviceInfo(context);
		return instance;
	}

	public final String getDensity() {
		return density;
	}
}
