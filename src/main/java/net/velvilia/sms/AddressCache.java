/*
 * Maps canonical address ids to normalized address strings, loaded lazily from the
 * canonical-addresses provider into a static LongSparseArray. getAddress reads through the lazy
 * value, whose loader AddressCacheLoader calls queryAddresses. A DataWatcher on the same URI runs
 * CacheRefresher to refresh that shared value.
 */
package net.velvilia.sms;

import android.database.Cursor;
import android.net.Uri;
import android.util.LongSparseArray;

import net.velvilia.util.LazyValue;
import net.velvilia.util.StringUtils;
import net.velvilia.util.watch.DataWatcher;
import net.velvilia.util.database.QueryBuilder;

public class AddressCache {
    public static Uri canonicalUri = Uri.parse("content://mms-sms/canonical-addresses");
    static LazyValue<LongSparseArray<String>>
            cache = new AddressCacheLoader();
    private static DataWatcher watcher = DataWatcher.create(100)
                    .watchUris(new Uri[]{canonicalUri})
                    .setOnExit(new CacheRefresher());

    /**
     * Returns null when the id is not in the loaded map.
     */
    public static String getAddress(long id) {
        return cache.get().get(id);
    }

    public static void refresh() {
        cache.get();
    }

    /**
     * If two rows share an _id, the row read last wins.
     */
    static LongSparseArray<String> queryAddresses() {
        Cursor cursor = QueryBuilder.from(canonicalUri, new String[0]).cursor();
        LongSparseArray<String> values = new LongSparseArray<>(cursor.getCount()+8);
        int idIndex = cursor.getColumnIndex("_id");
        int addressIndex = cursor.getColumnIndex("address");
        while (cursor.moveToNext()) {
            values.put(cursor.getLong(idIndex), StringUtils.normalize(cursor.getString(addressIndex)));
        }
        cursor.close();
        return values;
    }
}
