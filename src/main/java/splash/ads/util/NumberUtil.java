/*
 * Parses trimmed decimal text, returning 0 for null, blank, non-numeric or out-of-range input.
 */
package splash.ads.util;

public final class NumberUtil {
	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
