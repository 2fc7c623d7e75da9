/*
 * Central singleton of the splash-ad module. From one Context it builds the ad configuration, the
 * local storage folder, a single-thread executor, the view factory, the loader and the
 * preferences, then hands them to the fetcher and the splash screen. loadAds turns the cached
 * config JSON into the ad list and picks the layout mode, and createView asks the factory for a
 * view in that mode. launchMainActivity leaves the splash for the host app's main activity while
 * queuing a fresh config fetch. Pause and resume are passed on to the current view when it
 * supports them.
 */
package splash.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import splash.ads.appearance.AppearanceFactory;
import splash.ads.appearance.AppearanceView;
import splash.ads.appearance.ResumableAppearance;
import splash.ads.core.AdConfig;
import splash.ads.core.AdItem;
import splash.ads.core.AdLoader;
import splash.ads.core.PrefsHelper;
import splash.ads.util.StorageUtil;
import splash.ads.util.internal.StringDecoder;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdController implements AdLifecycle {
	private static AdController instance = null;
	private boolean leaving = false; // 正在离开应用
	/** 需要显示 */
	private boolean pendingShow = false;
	List adItems = null; // 广告列表
	private Context context = null; // 意图Context
	private AdLoader adLoader = null; // 广告加载器
	private AdConfig config = null; // 广告配置
	private PrefsHelper prefs = null; // 本地偏好
	private AdFetcher adFetcher = null; // 广告拉取器
	private ExecutorService executor = null; // 后台执行器
	private String storagePath = ""; // 本地存储路径
	private AppearanceFactory viewFactory = null; // 外观的工厂实例
	private AppearanceView currentView = null; // 当前正在展现的视图

	/**
	 * Builds every helper in order. If any step throws, it jumps straight to the main activity and
	 * returns before adFetcher is set, so a null fetcher marks a failed setup.
	 */
	private AdController(Context context) {
		if (context == null)
			throw new IllegalArgumentException(StringDecoder.decode(7010, 8321, 8021, 8001,
					8163, 8001, 8111));
		this.context = context;
		try {
			this.config = AdConfig.getInstance(context, this);
			this.storagePath = StorageUtil.getStoragePath(context, this.config.getStorageName()
					+ StringDecoder.decode(8777, 8984, 8009, 8003));
			// Creates the storage folder, including any missing parents, on first use.
			File file = new File(storagePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			this.executor = Executors.newSingleThreadExecutor();
			this.viewFactory = AppearanceFactory.getInstance(this);
			this.adLoader = new AdLoader(context, this);
			this.prefs = PrefsHelper.getInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
			launchMainActivity();
			return;
		}
		this.adFetcher = AdFetcher.getInstance(context, this);
	}

	/**
	 * Lazily creates the single instance; on later calls the Context argument is ignored.
	 */
	public static AdController getInstance(Context context) {
		if (instance == null)
			instance = new AdController(context);
		return instance;
	}

	/**
	 * Only views implementing ResumableAppearance take part in pausing; any other view is left
	 * alone.
	 */
	private void setViewPaused(boolean pause) {
		if (currentView instanceof ResumableAppearance)
			((ResumableAppearance) currentView).setPaused(pause);
	}

	/**
	 * Keeps the created appearance as currentView so that later pause and resume calls reach it.
	 * The layout mode must be set before this call.
	 */
	public final View createView() {
		currentView = viewFactory.create(config.getLayoutMode());
		return currentView.createView(context);
	}

	/** Reports a tap on an ad; adType is the layout mode. */
	public final void sendStats(String targetUrl, String trackParam) {
		new StatsTask(targetUrl, trackParam, String.valueOf(config.getLayoutMode())).execute();
	}

	public final void setPendingShow(boolean pending) {
		pendingShow = pending;
	}

	/**
	 * Sets leaving, starts the configured main activity in a new task and finishes the splash. If
	 * starting throws, the error is swallowed and finishSplash is not reached.
	 */
	public final void launchMainActivity() {
		SharedPreferences sp = context.getSharedPreferences("fullAd_sp",
				Context.MODE_PRIVATE);
		// The audit flag is only logged here and does not change the flow.
		boolean audit = sp.getBoolean("audit", false);
		if (!audit)
			Log.e("ad test", "audit is false");
		else
			Log.e("ad test", "audit is true");
		// Every exit from the splash queues a config fetch when the network is up and setup
		// succeeded.
		if (adFetcher != null)
			adFetcher.fetchAds();
		try {
			leaving = true;
			Intent intent = new Intent();
			intent.setClassName(context, config.getMainActivityClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			SplashActivity.finishSplash();
		} catch (Exception e) {
		}
	}

	/**
	 * An empty list is turned into null, so callers need to test only for null.
	 */
	public final List getAdItems() {
		if (adItems != null && adItems.size() == 0) {
			adItems = null;
		}
		return adItems;
	}

	/**
	 * Parses the cached config for the stored info type, and a non-empty result switches the
	 * layout mode to that type. Package names are joined with a trailing comma each, e.g. a,b, and
	 * compared with the stored picNames. When the names or their order change, the four display
	 * counters are reset to zero.
	 */
	public final void loadAds() {
		StringDecoder.decode(7023, "4");
		adItems = adFetcher.parseAds(prefs.getConfigJson(), prefs.getInfoType());
		if (adItems != null && adItems.size() > 0) {
			config.setLayoutMode(prefs.getInfoType());
		}
		if (adItems != null) {
			Iterator iterator = adItems.iterator();
			String packageNames = "";
			while (iterator.hasNext()) {
				AdItem item = (AdItem) iterator.next();
				packageNames += item.getPackageName() + ",";
			}
			String picNames = prefs.getPreferences().getString("picNames", "");
			if (!packageNames.equals(picNames)) {
				prefs.getPreferences().edit().putString("picNames", packageNames).commit();
				prefs.setCounts(new int[] { 0, 0, 0, 0 });
			}
		}
	}

	/**
	 * Clears leaving and unpauses the view before calling resume on a resumable view.
	 */
	public final void resumeView() {
		leaving = false;
		setViewPaused(false);
		if ((currentView instanceof ResumableAppearance))
			((ResumableAppearance) currentView).resume();
	}

	public final void pauseView() {
		setViewPaused(true);
	}

	public final AdConfig getConfig() {
		return config;
	}

	public final PrefsHelper getPrefs() {
		return prefs;
	}

	public final AdFetcher getFetcher() {
		return adFetcher;
	}

	public final String getStoragePath() {
		return storagePath;
	}

	public final ExecutorService getExecutor() {
		return executor;
	}

	public final Context getContext() {
		return context;
	}

	public final boolean isPendingShow() {
		return pendingShow;
	}
}
