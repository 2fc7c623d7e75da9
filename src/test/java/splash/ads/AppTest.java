/*
 * Base class for the Robolectric tests. Before each test it empties every singleton's static
 * instance field and sets the UnityAds test flags to a video that completes; after each test it
 * stops the server that serve started, if any. meta edits the package meta-data before AdConfig
 * reads it, drain blocks on the controller's executor, and prefs opens the file that PrefsHelper
 * uses.
 */
package splash.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.android.UnityAds;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resets the singletons that Robolectric keeps between tests, and serves files on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;
	private HttpServer server;

	@Before
	public void resetSingletons() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Each class named here needs a static field called instance, or getDeclaredField throws
		// and every test fails. A new singleton left off this list carries its state into the next
		// test.
		for (String name : new String[] { "splash.ads.AdController", "splash.ads.AdFetcher",
				"splash.ads.SplashActivity", "splash.ads.core.AdConfig", "splash.ads.core.PrefsHelper",
				"splash.ads.appearance.AppearanceFactory", "splash.ads.util.internal.DeviceInfo",
				"com.feelingtouch.swat2.DATA", "com.feelingtouch.swat2.Swat2Actitvity" })
			setStatic(Class.forName(name), "instance", null);
		// Clears the private initialized flag of UnityAds by reflection; the next lines restore
		// the public outcome flags.
		setStatic(UnityAds.class, "initialized", false);
		UnityAds.ready = true;
		// ready set to true with every failure flag off is the state in which a video completes.
		UnityAds.fetchFails = UnityAds.closedEarly = UnityAds.skipped = false;
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	protected static void setStatic(Class c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Changes the application meta-data that AdConfig reads. */
	protected void meta(String key, Object value) {
		// Must run before AdConfig is first built in a test, since AdConfig reads meta-data only
		// in its constructor.
		android.os.Bundle b = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		// Integers go in with putInt so that AdConfig's getInt sees them; any other value is cast
		// to String.
		if (value instanceof Integer)
			b.putInt(key, (Integer) value);
		else
			b.putString(key, (String) value);
	}

	/** Serves the given paths on loopback and returns the base URL. */
	protected String serve(final Map files) throws Exception {
		// Port 0 lets the system choose a free port, which is read back for the returned URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The lookup uses the path only, so query strings are ignored. An unknown path gets
			// 404 with length -1, meaning no body.
			byte[] body = (byte[]) files.get(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Waits until the controller's executor has run everything queued so far. */
	protected static void drain() throws Exception {
		// get() blocks until the executor has run this empty task.
		AdController.getInstance(null).getExecutor().submit(() -> {
		}).get();
	}

	protected SharedPreferences prefs() {
		// Same name and mode as PrefsHelper, so tests read and seed exactly what the code uses.
		return app.getSharedPreferences("fullAd_sp", Context.MODE_PRIVATE);
	}
}
