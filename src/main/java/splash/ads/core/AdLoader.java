package splash.ads.core;

import android.content.Context;

import splash.ads.AdController;

public final class AdLoader { // 广告加载器
	private final Context context;
	private final AdController controller;

	public AdLoader(Context context, AdController controller) {
		this.context = context;
		this.controller = controller;
	}
}
