/*
 * LruCache of bitmaps keyed by file name relative to the owning ImageCache's basePath. A miss
 * loads the file from assets with AssetUtil. Entries are weighed in bytes, so the limit counts
 * bytes and not entries.
 */
package net.velvilia.ui.drawable;

import android.graphics.Bitmap;
import android.util.LruCache;

import net.velvilia.util.AssetUtil;

/**
 * Perform cache of bitmap data with LruCache.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageCache owner;

    BitmapLruCache(ImageCache owner, int maxByteSize) {
        super(maxByteSize);
        this.owner = owner;
    }

    protected int sizeOfBitmap(String key, Bitmap b) {
        return b.getRowBytes() * b.getHeight();
    }

    /**
     * Reads owner.basePath at load time, so it always loads from the owner's current directory.
     */
    protected Bitmap loadBitmap(String key) {
        return key == null ? null : AssetUtil.loadBitmap(owner.basePath + key);
    }

    /**
     * LruCache calls this on a miss; when it returns null, get returns null and nothing is cached.
     */
    @Override
    protected Bitmap create(String key) {
        return loadBitmap(key);
    }

    /**
     * Row bytes times height; a 100 by 50 ARGB_8888 bitmap has 400 row bytes and weighs 20000.
     */
    @Override
    protected int sizeOf(String key, Bitmap b) {
        return sizeOfBitmap(key, b);
    }
}
