/*
 * Turns the ad configuration into AdItem lists and fetches that configuration from the server.
 * fetchAds queues a ConfigFetchTask on the controller's single-thread executor when the network is
 * up. requestJson builds the request from the config URL plus encoded device parameters. parseAds
 * reads a config JSON through parseAdObject, which stores the show, type and audit flags and picks
 * the list or the array format by info type. It then drops ads for installed or unready apps,
 * substitutes bundled asset ads, and returns null unless enough items remain.
 */
package splash.ads;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import splash.ads.core.AdConfig;
import splash.ads.core.AdItem;
import splash.ads.core.PrefsHelper;
import splash.ads.util.AppUtil;
import splash.ads.util.HttpUtil;
import splash.ads.util.ImageUtil;
import splash.ads.util.JsonUtil;
import splash.ads.util.NumberUtil;
import splash.ads.util.internal.DeviceInfo;
import splash.ads.util.internal.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdFetcher {
	private static AdFetcher instance = null; // 单态实例
	private Context context = null;
	AdController controller = null;

	private AdFetcher(Context context, AdController controller) {
		this.context = context;
		this.controller = controller;
	}

	/**
	 * Gives the item count for an info type: 1 for types 6 and 8, 10 for type 7, otherwise 4.
	 * parseAdArray uses it as a cap and parseAds as a minimum.
	 */
	private static int limitFor(int infoType) {
		int limit = 4;
		switch (infoType) {
		case 6:
			limit = 1;
			break;
		case 7:
			limit = 10;
			break;
		case 8:
			limit = 1;
			break;
		default:
			break;
		}
		return limit;
	}

	/**
	 * An exception while decoding yields null, and the stream is closed either way.
	 */
	private BitmapDrawable decodeDrawable(InputStream imageStream) {
		Bitmap bitmap = null;
		BitmapDrawable drawable;
		try {
			bitmap = BitmapFactory.decodeStream(imageStream);
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			drawable = null;
		} finally {
			if (imageStream != null)
				try {
					imageStream.close();
				} catch (IOException e) {
				}
		}
		return drawable;
	}

	/**
	 * Returns the first instance made; later context and controller arguments are ignored.
	 */
	public static AdFetcher getInstance(Context context, AdController controller) {
		if (instance == null)
			instance = new AdFetcher(context, controller);
		return instance;
	}

	/**
	 * Parses the list format, where pictures, links and tracking links are parallel
	 * comma-separated strings. The i-th picture pairs with the i-th link, and the package name is
	 * the text after the last '=' in the link, e.g. a link ending in id=pkg gives pkg. Entries
	 * whose app is installed or that lack a link are skipped. The tracking list is optional, and
	 * at most four items are kept.
	 */
	private List parseAdList(String content) {
		List adItems = null;
		if ((content == null) || ("".equals(content)))
			return adItems;
		try {
			adItems = new ArrayList();
			JSONObject json = new JSONObject(content);
			String arrayPics = json.getString(StringDecoder.decode(7004));
			String arrayLinks = json.getString(StringDecoder.decode(7002));
			String trackingLinks = "";
			try {
				trackingLinks = json.getString(StringDecoder.decode(7002, "2"));
			} catch (Exception e) {
			}
			String[] pics = arrayPics.split(",");
			String[] links = arrayLinks.split(",");
			String[] tracking = trackingLinks.split(",");
			for (int i = 0; i < pics.length; i++) {
				if (links.length > i
						&& !AppUtil.isInstalled(
								context,
								links[i].substring(links[i]
										.lastIndexOf("=") + 1))) {
					AdItem item = new AdItem(controller);
					item.setSource(AdSource.REMOTE);
					item.setPicUrl(pics[i]);
					if (links.length > i) {
						item.setLink(links[i]);
						item.setPackageName(links[i].substring(links[i].lastIndexOf("=") + 1));
					} else {
						item.setLink("");
						item.setPackageName("");
					}
					if (tracking.length > i) {
						item.setTrackingUrl(tracking[i]);
					} else
						item.setTrackingUrl("");
					adItems.add(item);
					if (adItems.size() >= 4) {
						break;
					}
				}
			}
		} catch (JSONException e) {
		}
		// No items, whether from a JSON error or because every app is installed, gives null.
		if (adItems.size() <= 0)
			adItems = null;
		return adItems;
	}

	/**
	 * Parses the array format used by info types 6 to 10, where each element carries picture, link
	 * and tracking fields. Items for installed apps are skipped, and the loop stops at the cap.
	 * Any parsing error, including one element missing a field, discards the whole list as null.
	 */
	private List parseAdArray(String content, int infoType) {
		List adItems = null;
		if ((content == null) || ("".equals(content)))
			return adItems;
		try {
			JSONArray array = new JSONArray(content);
			adItems = new ArrayList();
			int limit = limitFor(infoType);
			for (int index = 0; index < array.length(); index++) {
				JSONObject jObj = array.getJSONObject(index);
				String pic = jObj.getString(StringDecoder.decode(7004));
				String link = jObj.getString(StringDecoder.decode(7002));
				String tracking = jObj.getString(StringDecoder.decode(7002, "2"));
				if (!AppUtil.isInstalled(context,
						link.substring(link.lastIndexOf("=") + 1))) {
					adItems.add(new AdItem(pic, link, tracking,
							AdSource.REMOTE, controller));
					// Type 6 is capped at four here rather than at its limitFor value of 1, while
					// type 7 stops at 10.
					if (adItems.size() >= (infoType == 6 ? 4 : limit)) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			adItems = null;
		}
		return adItems;
	}

	/**
	 * Opens an asset, passes it through ImageUtil.transform with the device density, then decodes
	 * it. Any failure returns null.
	 */
	public final BitmapDrawable loadAssetDrawable(String assetPath) {
		AssetManager assetManager = context.getResources().getAssets();
		BitmapDrawable bmpDraw = null;
		try {
			InputStream imageStream = ImageUtil.transform(
					assetManager.open(assetPath),
					NumberUtil.parseInt(DeviceInfo.getInstance(context).getDensity()));
			bmpDraw = decodeDrawable(imageStream);
		} catch (Exception e) {
		}
		return bmpDraw;
	}

	/**
	 * Builds the list shown on the splash. A remote item is kept when its app is absent and it is
	 * ready. Otherwise, if the modes are compatible, the first asset item that is not installed
	 * and not yet listed takes its place, marked LOCAL. The result is null unless it reaches
	 * limitFor of the stored info type, e.g. three items against type 0's four gives null.
	 */
	public final List parseAds(String content, int infoType) {
		List adItems = null;
		if (("".equals(content)) || (content == null))
			return adItems;
		try {
			JSONObject json = new JSONObject(content);
			List remoteAdItems = parseAdObject(json);
			if (remoteAdItems == null)
				return adItems;
			adItems = new ArrayList();
			List assetItems = controller.getConfig().getAssetItems();
			for (int idx = 0; idx < remoteAdItems.size(); idx++) {
				AdItem item = (AdItem) remoteAdItems.get(idx);
				if ((!AppUtil.isInstalled(context,
						item.getPackageName())) && (item.isReady())) {
					adItems.add(item);
				} else {
					int layoutMode = controller.getConfig().getLayoutMode();
					// The fallback applies when the layout mode is 0..5, or 9..10 with infoType 9 or
					// more; infoType has no upper bound, so any type falls back while the mode is
					// still 0. Otherwise they must be equal, e.g. 7 and 7.
					boolean compatibleBigSize = (infoType >= 0) && (layoutMode >= 0) && (layoutMode <= 5);

					boolean compatibleSquareSize = (infoType >= 9) && (layoutMode >= 9) && (layoutMode <= 10);

					if ((!compatibleBigSize) && (!compatibleSquareSize)) {
						compatibleBigSize = infoType == layoutMode;
					}
					if (compatibleBigSize || compatibleSquareSize) {
						for (Iterator it = assetItems.iterator(); it.hasNext();) {
							AdItem assetItem = (AdItem) it.next();
							boolean isAvailable = !AppUtil.isInstalled(context, assetItem.getPackageName());

							// The list's contains check keeps the same asset object from being
							// added twice.
							boolean notDuplicate = !adItems.contains(assetItem);

							if ((isAvailable) && (notDuplicate)) {
								assetItem.setSource(AdSource.LOCAL);
								adItems.add(assetItem);
								break;
							}
						}
						// Preparation runs on the executor, so this parse uses the asset
						// substitute and a later parse can use the item once it is ready.
						if (!item.isReady()) {
							controller.getExecutor().execute(new ItemPrepareTask(this, item));
						}
					}
				}
			}
			// The minimum comes from the stored info type, not from the infoType argument.
			int requiredCount = limitFor(controller.getPrefs().getInfoType());
			if (adItems.size() < requiredCount) {
				adItems = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			adItems = null;
		}
		return adItems;
	}

	/**
	 * Writes isShow (default "0"), showType (default "1") and audit into preferences before
	 * reading the ad fields. audit is true only for the string "1", so the default "false" stores
	 * false. Info types 6 to 10 read an array field, and any other type reads the list format. An
	 * exception returns null, but flags already written stay stored.
	 */
	public final List parseAdObject(JSONObject json) {
		List adItems = null;
		try {
			if ((json != null) && (json.length() > 0)) {
				String isShow = JsonUtil.optString(json, StringDecoder.decode(8631, 8008, 8403,
						8292, "_", 8332, 8283, 8021, 8005), "0");

				String showType = JsonUtil.optString(json, StringDecoder.decode(8332, 8283, 8021, 8005,
						8631), "1");

				String audit = JsonUtil.optString(json, StringDecoder.decode(8001, 8913, 8004, 8009, 8332),
						"false");

				boolean isAudit = audit.equals("1");
				controller.getPrefs().getPreferences().edit().putString("isShow", isShow).commit();
				controller.getPrefs().getPreferences().edit().putString("showType", showType).commit();
				PrefsHelper prefs = controller.getPrefs();
				prefs.getPreferences().edit().putBoolean("audit", isAudit).commit();
				boolean storedAudit = prefs.getPreferences().getBoolean("audit", false);
				Log.i("setAdudit", String.valueOf(storedAudit));
				String adInfo = JsonUtil.optString(json, StringDecoder.decode(7017, 8321, 7018), "0");
				int infoType = NumberUtil.parseInt(adInfo);
				switch (infoType) {
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					String jsonStr = json.getString(StringDecoder.decode(7017, 8321, 7026));

					adItems = parseAdArray(jsonStr, infoType);
					break;
				default:
					adItems = parseAdList(json.getString(StringDecoder.decode(7027, 8292, 8001, 8013, 8013)));
				}
			}
		} catch (Exception e) {
		}
		return adItems;
	}

	/**
	 * Nothing is queued when offline. The task runs on the controller's single thread, after any
	 * item preparation already queued.
	 */
	public final void fetchAds() {
		boolean status = AppUtil.isNetworkAvailable(controller.getContext());
		if (status)
			controller.getExecutor().execute(new ConfigFetchTask(this));
	}

	/**
	 * Joins the URL-encoded device parameters to the config URL with '&', so the config URL must
	 * already carry a query. Any failure, including a reply that is not a JSON object, returns
	 * null.
	 */
	public final JSONObject requestJson() {
		JSONObject json = null;
		try {
			ArrayList params = new ArrayList();
			AppUtil.addParams(params, context);
			String configUrl = AdConfig.getInstance(context, controller).getConfigUrl();
			String url = configUrl + "&" + URLEncodedUtils.format(params, "UTF-8");
			String reply = HttpUtil.requestString(url);
			json = new JSONObject(reply);
		} catch (Throwable e) {
		}
		return json;
	}
}
