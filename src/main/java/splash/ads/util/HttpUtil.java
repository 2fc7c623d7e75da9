/*
 * Blocking GET helpers: request reads the entire body into memory, and requestString decodes those
 * bytes as UTF-8. Both throw IOException on network errors or on non-2xx replies.
 */
package splash.ads.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HttpUtil {
	public static byte[] request(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds each for connecting and for reading, so a silent server ends in a timeout
		// exception rather than a hang.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			int code = conn.getResponseCode();
			// Any status outside 200 to 299, e.g. 404, is turned into an IOException naming the
			// code and URL, so callers handle it like a network failure.
			if (code < 200 || code >= 300)
				throw new IOException("HTTP " + code + " " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} finally {
			// Runs on success and on every exception path.
			conn.disconnect();
		}
	}

	public static String requestString(String url) throws IOException {
		return new String(request(url), StandardCharsets.UTF_8);
	}
}
