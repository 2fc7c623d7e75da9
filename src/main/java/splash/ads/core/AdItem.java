/*
 * One promoted ad: its picture source, the link opened on a tap, a tracking URL, the target
 * package, and whether it is REMOTE or LOCAL. REMOTE pictures are read from the controller's
 * storage directory under getName(), where ItemPrepareTask saves them. LOCAL items hold an asset
 * path in picUrl, are always ready and load through the fetcher.
 */
package splash.ads.core;

import android.graphics.drawable.Drawable;

import splash.ads.AdController;
import splash.ads.AdSource;

import java.io.File;

public final class AdItem { // 广告推广项
	private final AdController controller;
	private String picUrl = "";
	private String link = "";
	private String trackingUrl = "";
	private String packageName = "";
	/**
	 * New items are REMOTE unless the full constructor or setSource says otherwise.
	 */
	private int source = AdSource.REMOTE;

	public AdItem(AdController controller) {
		this.controller = controller;
	}

	public AdItem(String picUrl, String link, String trackingUrl, int source, AdController controller) {
		this(controller);
		this.picUrl = picUrl;
		this.link = link;
		this.trackingUrl = trackingUrl;
		this.source = source;
		this.packageName = link.substring(link.lastIndexOf("=") + 1);
	}

	/** The picture's file name: picUrl after its last '/'. */
	public final String getName() {
		return picUrl.substring(picUrl.lastIndexOf("/") + 1);
	}

	private File getPicFile() {
		return new File(controller.getStoragePath(), getName());
	}

	public final boolean isReady() {
		// REMOTE items count as ready only once their downloaded file exists.
		return source == AdSource.LOCAL || getPicFile().isFile();
	}

	public final Drawable getDrawable() {
		if (source == AdSource.LOCAL)
			return controller.getFetcher().loadAssetDrawable(picUrl);
		return Drawable.createFromPath(getPicFile().getPath());
	}

	public final String getPicUrl() {
		return picUrl;
	}

	public final void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void setSource(int source) {
		this.source = source;
	}
}
