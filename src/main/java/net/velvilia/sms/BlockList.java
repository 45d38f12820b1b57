/*
 * Keeps blocked numbers in the "smsblock" store, using the address as both key and value, and
 * opens the store again on every call.
 */
package net.velvilia.sms;

import java.util.Set;

import net.velvilia.util.database.QueryResult;

public class BlockList {
    private static String storeName = "smsblock";

    public static Set<String> getBlockedNumbers() {
        return QueryResult.open(storeName).getAll().keySet();
    }

    public static void unblock(String... addresses) {
        QueryResult store = QueryResult.open(storeName);
        for (String address : addresses) {
            store.remove(address);
        }
    }

    /**
     * A number counts as blocked only when the store holds a non-null value for it, and block
     * stores the address itself as that value.
     */
    public static boolean isBlocked(String address) {
        return QueryResult.open(storeName).get(address) != null;
    }

    public static void block(String address) {
        QueryResult.open(storeName).put(address, address);
    }
}
