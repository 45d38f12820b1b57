/*
 * Supplies AddressCache's lazy value: create delegates to loadAddressMap, which runs the provider
 * query in AddressCache.queryAddresses.
 */
package net.velvilia.sms;

import android.util.LongSparseArray;

import net.velvilia.util.LazyValue;

final class AddressCacheLoader extends LazyValue<LongSparseArray<String>> {
    protected LongSparseArray<String> loadAddressMap() {
        return AddressCache.queryAddresses();
    }

    @Override
    protected LongSparseArray<String> create() {
        return loadAddressMap();
    }
}
