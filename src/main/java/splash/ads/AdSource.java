/*
 * Integer tags marking whether an ad item came remotely or from assets.
 */
package splash.ads;

public final class AdSource {
	public final static int REMOTE = 1;  // 远程拉取到的广告推广项
	public final static int LOCAL = 2;  // 本地assets中的广告推广项
	
	private final static int[] SOURCES = {REMOTE, LOCAL};
}
