/*
 * Static checks over several values. Most of them rest on isEmpty, which decides emptiness by the
 * value's runtime type; the other methods combine its answer or use a plain null test.
 */
package net.velvilia.util;

import java.util.Collection;
import java.util.Map;

/**
 * Checks over several values at once.
 * <p>
 * Empty means null, "", false, a number whose int value is 0, or an empty collection, map or
 * object array.
 */
public class SimUtil {

    public static boolean allNotNull(Object... values) {
        // A null array throws a NullPointerException, and calling with no values gives true.
        for (Object value : values) {
            if (value == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean allAvailable(Object... values) {
        return allNotNull(values);
    }

    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        // Gives null when every value is null or when none are given.
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static boolean bothNotEmpty(Object a, Object b) {
        return !isEmpty(a) && !isEmpty(b);
    }

    /**
     * True when any of the values is not empty.
     */
    public static boolean hasChanges(Object... values) {
        // Calling with no values gives false.
        for (Object value : values) {
            if (!isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTrue(Object value) {
        // Text "0" is not empty and so counts as true, while the number 0 and Boolean.FALSE count
        // as false.
        return !isEmpty(value);
    }

    static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        } else if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        } else if (value instanceof Boolean) {
            return !((Boolean) value);
        } else if (value instanceof Number) {
            // intValue truncates toward zero, so 0.5 counts as empty and 1.5 does not.
            return ((Number) value).intValue() == 0;
        } else if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        } else if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        } else if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        // Only Object arrays are measured. A primitive array such as int[], and any other object,
        // is never empty.
        return false;
    }
}
