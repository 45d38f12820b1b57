/*
 * Wraps the application's AssetManager to list a folder and decode an image. Any failure is
 * logged, and the method returns an empty array or null instead of throwing.
 */
package net.velvilia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import net.velvilia.util.app.AppContext;

/**
 * Reads the app's assets.
 */
public class AssetUtil {

    /**
     * The file names in an asset folder; none when it cannot be listed.
     */
    public static String[] listFiles(String path) {
        // Only one trailing slash is dropped, so "images/" and "images" list the same folder.
        String dir = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        try {
            String[] names = AppContext.getApplicationContext().getAssets().list(dir);
            return names == null ? new String[0] : names;
        } catch (Exception e) {
            LogUtil.warn(e);
            return new String[0];
        }
    }

    /**
     * The decoded image at the asset path, or null.
     */
    public static Bitmap loadBitmap(String path) {
        InputStream stream = null;
        try {
            stream = AppContext.getApplicationContext().getAssets().open(path);
            // decodeStream gives null for data it cannot decode, so callers get null both for that
            // and for a missing file.
            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            LogUtil.warn(e);
            return null;
        } finally {
            StringUtils.closeQuietly(stream);
        }
    }
}
