/*
 * Resolves folders under the cache root chosen by CacheDirProvider. getOrCreateDir makes missing
 * folders and reports a failure only as a warning in debug mode; getDir returns the File without
 * creating it.
 */
package net.velvilia.util.app;

import java.io.File;

import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;

public class DirHelper {

	/**
	 * Returns the root cache dir of the app.
	 */
	public static File getCacheDir() {
		return AppContext.cacheDirProvider.get();
	}

	public static File getOrCreateDir(String dirName) {
		File cacheDir = new File(getCacheDir(), dirName);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		if (StringUtils.isDebugMode()) {
			if (!cacheDir.exists()) {
				LogUtil.warn("dir craete failed !", dirName);
			}
		}

		return cacheDir;

	}

	public static File getDir(String dirName) {
		return new File(DirHelper.getCacheDir(), dirName);
	}
}
