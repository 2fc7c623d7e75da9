/*
 * Each part is appended in its String.valueOf form with no separator, so main code and tests that
 * pass the same parts get identical keys.
 */
package splash.ads.util.internal;

/**
 * Stand-in for the code's hidden-string decoder: it decodes nothing and only joins its parts as
 * written, e.g. decode(7002, "2") gives "70022".
 */
public final class StringDecoder {
	public static String decode(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts)
			sb.append(part);
		return sb.toString();
	}
}
