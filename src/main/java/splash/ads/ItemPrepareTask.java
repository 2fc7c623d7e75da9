/*
 * Downloads one remote item's picture to the controller's storage directory under the item's file
 * name, the same path that AdItem.isReady and getDrawable look at. The data goes to a .tmp file
 * first and is renamed only after a complete write, so the final name never holds a half-written
 * picture.
 */
package splash.ads;

import splash.ads.core.AdItem;
import splash.ads.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;

final class ItemPrepareTask implements Runnable { // 下载广告图片
	private final AdFetcher fetcher;
	private final AdItem item;

	ItemPrepareTask(AdFetcher fetcher, AdItem item) {
		this.fetcher = fetcher;
		this.item = item;
	}

	@Override
	public final void run() {
		File file = new File(fetcher.controller.getStoragePath(), item.getName());
		File temp = new File(file.getPath() + ".tmp");
		try {
			byte[] data = HttpUtil.request(item.getPicUrl());
			FileOutputStream out = new FileOutputStream(temp);
			out.write(data);
			out.close();
			temp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failed request or write removes the temp file, leaving the item not ready.
			temp.delete();
		}
	}
}
