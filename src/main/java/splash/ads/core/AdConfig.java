/*
 * Reads four settings from the application's meta-data once, when the singleton is first built,
 * and turns the files under assets/ads into LOCAL ad items. The first getInstance call fixes the
 * context and controller; building throws NameNotFoundException if the package lookup fails.
 * layoutMode is the only changeable field and stays at 0 until a caller sets it.
 */
package splash.ads.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import splash.ads.AdController;
import splash.ads.AdSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings from the manifest's application meta-data, and the ads bundled in assets/ads.
 */
public final class AdConfig {
	private final static String ASSET_DIR = "ads";
	private static AdConfig instance = null;
	private final Context context;
	private final AdController controller;
	private final String storageName;
	private final int startMode;
	private final String mainActivityClass;
	private final String configUrl;
	private int layoutMode = 0;

	private AdConfig(Context context, AdController controller) throws PackageManager.NameNotFoundException {
		this.context = context;
		this.controller = controller;
		// When the manifest declares no meta-data this Bundle is null, and the next line throws a
		// NullPointerException that the constructor passes on.
		Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
		storageName = meta.getString("storage_name");
		// Bundle.getInt gives 0 when start_mode is missing or is not an integer.
		startMode = meta.getInt("start_mode");
		mainActivityClass = meta.getString("main_activity");
		configUrl = meta.getString("config_url");
	}

	public static AdConfig getInstance(Context context, AdController controller)
			throws PackageManager.NameNotFoundException {
		if (instance == null)
			instance = new AdConfig(context, controller);
		return instance;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final List getAssetItems() {
		List items = new ArrayList();
		try {
			for (String file : context.getAssets().list(ASSET_DIR)) {
				String pkg = file.substring(0, file.lastIndexOf('.'));
				AdItem item = new AdItem(ASSET_DIR + "/" + file, "market://details?id=" + pkg, "",
						AdSource.LOCAL, controller);
				items.add(item);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return items;
	}

	public final String getStorageName() {
		return storageName;
	}

	public final int getStartMode() {
		return startMode;
	}

	public final String getMainActivityClass() {
		return mainActivityClass;
	}

	public final String getConfigUrl() {
		return configUrl;
	}

	public final int getLayoutMode() {
		return layoutMode;
	}

	public final void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}
}
