package net.velvilia.sms;

import android.support.v4.f.f;

import net.velvilia.util.LazyValue;

/**
 * Supplies the value for AddressCache.cache by running a fresh query of the canonical address
 * table.
 */
final class AddressCacheLoader extends LazyValue<f<String>> {
    protected f<String> loadAddressMap() {
        return AddressCache.queryAddresses();
    }

    @Override
    protected f<String> create() {
        return loadAddressMap();
    }
}
