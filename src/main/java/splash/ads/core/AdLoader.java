/*
 * Creating an AdLoader stores neither argument and does nothing else; the class has no other
 * members.
 */
package splash.ads.core;

import android.content.Context;

import splash.ads.AdController;

public final class AdLoader { // 广告加载器
	public AdLoader(Context context, AdController controller) {
	}
}
