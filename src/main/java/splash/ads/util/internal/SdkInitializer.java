/*
 * Builds the DeviceInfo singleton from the application context, so later getInstance calls reuse
 * that reading whatever context they pass.
 */
package splash.ads.util.internal;

import android.content.Context;

public final class SdkInitializer {
	public static void init(Context context) {
		DeviceInfo.getInstance(context.getApplicationContext());
	}
}
