/*
 * Keeps one factory per process, bound to the controller from the first getInstance call; later
 * arguments are ignored until the static instance is cleared. create returns a new
 * SplashAppearance on every call, carrying the requested mode.
 */
package splash.ads.appearance;

import splash.ads.AdController;

public final class AppearanceFactory { // 外观工厂
	private static AppearanceFactory instance = null;
	private final AdController controller;

	private AppearanceFactory(AdController controller) {
		this.controller = controller;
	}

	public static AppearanceFactory getInstance(AdController controller) {
		if (instance == null)
			instance = new AppearanceFactory(controller);
		return instance;
	}

	/** One splash appearance serves every layout mode: 0, 11 to 13 and 14. */
	public final AppearanceView create(int layoutMode) {
		return new SplashAppearance(controller, layoutMode);
	}
}
