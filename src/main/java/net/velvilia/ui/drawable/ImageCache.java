/*
 * Loads PNG images from one asset directory as drawables, keeping their bitmaps in a 3 MB LRU
 * cache. The constructor lists the directory once into a set of names. Each lookup checks that set
 * first, so a file not in the listing is never loaded. The bitmap then comes from BitmapLruCache,
 * which loads misses from basePath. getStateDrawable builds a state list from sibling files named
 * after the base image, such as name.pressed.png.
 */
package net.velvilia.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.util.HashSet;

import net.velvilia.ui.builder.StateDrawableBuilder;
import net.velvilia.ui.builder.StateDrawableFactory;
import net.velvilia.util.AssetUtil;
import net.velvilia.util.app.AppContext;

public class ImageCache {
    /**
     * Read by BitmapLruCache on every miss; setDirectory makes sure it ends with a slash.
     */
    String basePath = "images/";

    private HashSet<String> fileNames = new HashSet<String>(256);

    /**
     * The limit is 3 * 1024 * 1024 = 3145728 bytes, weighed by BitmapLruCache.sizeOf.
     */
    private LruCache<String, Bitmap> bitmapCache = new BitmapLruCache(this, 3 * 1024 * 1024);

    /**
     * The cache is cleared before basePath changes because bitmaps are keyed by file name only and
     * would otherwise come from the old directory. A path of "icons" becomes "icons/", and the
     * listed names are added to the set without clearing it.
     */
    private void setDirectory(String path) {
        clearCache();
        basePath = path;
        if (!basePath.endsWith("/")) {
            basePath += "/";
        }
        for (String name : AssetUtil.listFiles(basePath)) {
            fileNames.add(name);
        }
    }

    public ImageCache(String path) {
        setDirectory(path);
    }

    /**
     * Each call wraps the cached Bitmap in a new BitmapDrawable, so callers share pixels but get
     * their own bounds and state.
     */
    private Drawable loadDrawable(String filename) {
        if (fileNames.contains(filename)) {
            Bitmap bitmap = bitmapCache.get(filename);
            if (bitmap != null) {
                return new BitmapDrawable(AppContext.getResources(), bitmap);
            }
        }
        return null;
    }

    private Drawable loadPngDrawable(String name) {
        return loadDrawable(name + ".png");
    }

    // 获得复合的Drawable。
    public Drawable getStateDrawable(String name, boolean clickable) {
        // A name such as "ok" loads ok.png, and when clickable also ok.pressed.png,
        // ok.selected.png, ok.focused.png and ok.checked.png. Missing variants add no entry, and a
        // missing base leaves no fallback. The clickable path always returns a StateListDrawable,
        // never null, while the plain path returns null when ok.png is absent.
        Drawable image = loadPngDrawable(name);
        if (clickable) {
            Drawable pressed = loadPngDrawable(name + ".pressed");
            Drawable selected = loadPngDrawable(name + ".selected");
            Drawable focused = loadPngDrawable(name + ".focused");
            Drawable checked = loadPngDrawable(name + ".checked");
            StateDrawableBuilder builder = StateDrawableFactory.forDrawable(image);
            builder.addPressed(pressed).addSelected(selected).addFocused(focused).addChecked(checked);
            image = builder.build();
        }

        return image;
    }

    /**
     * Only bitmaps are evicted; the set of listed file names stays, so later lookups reload from
     * assets.
     */
    public void clearCache() {
        bitmapCache.evictAll();
    }

}
