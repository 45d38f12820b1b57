/*
 * Orders recipient keys by display name. Each key is resolved through PhoneNames, with the key
 * itself as the fallback, and the results are compared with StringUtils.collator, so unknown
 * numbers sort by their digits. Elements must be Strings.
 */
package com.sms.conversation;

import java.util.Comparator;

import net.velvilia.sms.PhoneNames;
import net.velvilia.util.StringUtils;

class KeyComparator implements Comparator {
    final ListLoadCallback owner;

    KeyComparator(ListLoadCallback owner) {
        this.owner = owner;
    }

    public int compareKeys(String key1, String key2) {
        return StringUtils.collator.compare(PhoneNames.resolve(key1,key1),PhoneNames.resolve(key2,key2));
    }
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareKeys((String)lhs,(String)rhs);
    }
}
