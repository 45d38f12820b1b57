/*
 * Picks the cache root: a folder named sdDirName (the package name if empty) on external storage,
 * created if missing, or the application's internal cache folder when it still does not exist.
 */
package net.velvilia.util.app;

import android.os.Environment;

import java.io.File;

import net.velvilia.util.LazyValue;
import net.velvilia.util.StringUtils;

final class CacheDirProvider extends LazyValue {

    @Override
    protected File create() {
        if (StringUtils.isEmpty(AppContext.sdDirName)) {
            AppContext.sdDirName = AppContext.getPackageName();
        }
        File sdCacheDir = new File(Environment.getExternalStorageDirectory(), AppContext.sdDirName);
        if (!sdCacheDir.exists()) {
            sdCacheDir.mkdirs();
        }

        return !sdCacheDir.exists() ? AppContext.application.getCacheDir() : sdCacheDir;
    }

}
