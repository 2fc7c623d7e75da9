/*
 * Tests the ad fetcher end to end against configs and pictures served on loopback. It covers
 * caching a fetched config, turning a stored list-form config into ad items, skipping installed
 * packages and scaling bundled pictures. JSON keys are built with StringDecoder.decode from the
 * same parts the main code passes, so both sides agree on them. drain waits for queued fetch and
 * download work before results are checked.
 */
package splash.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static splash.ads.util.internal.StringDecoder.decode;

import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import splash.ads.core.AdItem;

public class AdFetcherTest extends AppTest {
	/**
	 * Bytes served for every downloadable picture; the drawable check at the end depends on them
	 * decoding.
	 */
	private static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

	/** A list-form config (infoType 0) promoting packages p0 to p(n-1). */
	private static String listConfig(String base, int n) throws Exception {
		// Each index adds one comma-terminated entry to three parallel lists. E.g. n = 2 with base
		// B gives the pictures "B/p0.png,B/p1.png," and links ending in id=p0 and id=p1.
		String pics = "", links = "", tracking = "";
		for (int i = 0; i < n; i++) {
			pics += base + "/p" + i + ".png,";
			links += "market://details?id=p" + i + ",";
			tracking += base + "/t" + i + ",";
		}
		// The item lists are nested as a JSON string inside the outer object, not as an object.
		JSONObject list = new JSONObject().put(decode(7004), pics).put(decode(7002), links)
				.put(decode(7002, "2"), tracking);
		return new JSONObject().put(decode(7017, 8321, 7018), "0")
				.put(decode(7027, 8292, 8001, 8013, 8013), list.toString()).toString();
	}

	private static List names(List items) {
		List names = new ArrayList();
		for (Object item : items)
			names.add(((AdItem) item).getName());
		return names;
	}

	private AdController storedConfig(String json) {
		// Seeds the cache and its type directly, so loadAds works from preferences with no fetch.
		prefs().edit().putString("configJson", json).putInt("infoType", 0).commit();
		return AdController.getInstance(app);
	}

	@Test
	public void fetchStoresConfigWithFlags() throws Exception {
		JSONObject item = new JSONObject().put(decode(7004), "/p.png").put(decode(7002), "x?id=p")
				.put(decode(7002, "2"), "/t");
		String config = new JSONObject().put(decode(7017, 8321, 7018), "8")
				.put(decode(7017, 8321, 7026), new JSONArray().put(item).toString())
				.put(decode(8631, 8008, 8403, 8292, "_", 8332, 8283, 8021, 8005), "0")
				.put(decode(8332, 8283, 8021, 8005, 8631), "3").put(decode(8001, 8913, 8004, 8009, 8332), "1")
				.toString();
		Map files = new HashMap();
		// The server matches on the path only, so the ?a=1 query is ignored and files must hold
		// /config.
		meta("config_url", serve(files) + "/config?a=1");
		AdController controller = AdController.getInstance(app);
		controller.getFetcher().fetchAds();
		// With nothing served the reply is a 404, and the cache is expected to stay absent.
		drain();
		assertFalse("no reply changes nothing", prefs().contains("configJson"));
		files.put("/config", config.getBytes());
		controller.getFetcher().fetchAds();
		drain();
		assertEquals(config, prefs().getString("configJson", null));
		// The info type, sent as the text "8", is stored as the int 8.
		assertEquals(8, prefs().getInt("infoType", 0));
		// ConfigFetchTask itself stores only the JSON and the info type, so these flags are
		// expected to be written by the fetcher's parsing of the other fields.
		assertEquals("0", controller.getPrefs().getIsShow());
		assertEquals("3", controller.getPrefs().getShowType());
		assertTrue(prefs().getBoolean("audit", false));
		controller.loadAds();
		// Here one array-form item yields one ad, whereas the three list-form items in
		// tooFewItemsGiveNone yield none.
		assertEquals(1, controller.getAdItems().size());
	}

	@Test
	public void loadAdsSkipsInstalledAndDownloadsPictures() throws Exception {
		Map files = new HashMap();
		// Only p1 to p3 are served. p0 is installed and p4 answers 404, so each of those is left
		// out for a different reason.
		for (int i = 1; i < 4; i++)
			files.put("/p" + i + ".png", PNG);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "p0";
		shadowOf(app.getPackageManager()).installPackage(installed);
		// A stored count for index 0, which loadAds is expected to reset to 0.
		prefs().edit().putInt("count0", 5).commit();
		AdController controller = storedConfig(listConfig(serve(files), 5));
		controller.loadAds();
		// Right after loadAds nothing has downloaded yet, so the items shown are bundled assets.
		assertEquals("bundled items stand in while pictures download", List.of("com.example.alpha.png",
				"com.example.bravo.png", "com.example.charlie.png", "com.example.delta.png"),
				names(controller.getAdItems()));
		assertEquals(0, prefs().getInt("count0", -1));
		drain();
		controller.loadAds();
		// After drain the three downloaded pictures come first, followed by one bundled asset.
		assertEquals("p4 failed to download", List.of("p1.png", "p2.png", "p3.png", "com.example.alpha.png"),
				names(controller.getAdItems()));
		assertNotNull(((AdItem) controller.getAdItems().get(0)).getDrawable());
	}

	@Test
	public void tooFewItemsGiveNone() throws Exception {
		AdController controller = storedConfig(listConfig("http://localhost:9", 3));
		controller.loadAds();
		// Three listed items leave getAdItems null, which makes SplashAppearance fall back to the
		// bundled assets.
		assertNull(controller.getAdItems());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void assetPictureScaledToDensity() {
		BitmapDrawable d = AdController.getInstance(app).getFetcher().loadAssetDrawable("ads/com.example.alpha.png");
		// Under the xhdpi qualifier (320 dpi) the bundled picture is expected at its
		// density-scaled width of 16 pixels.
		assertEquals(16, d.getBitmap().getWidth());
	}
}
