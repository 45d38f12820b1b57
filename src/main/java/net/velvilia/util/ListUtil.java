/*
 * Filters lists against a Predicate.
 */
package net.velvilia.util;

import net.velvilia.util.callback.Predicate;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * 使用给定的规则，过滤list为另一个list
     */
    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        // A null list is returned as null. Otherwise a new list holds the matching items in their
        // original order: [1,2,3,4] with an even test gives [2,4].
        List<T> result = list;
        if (list != null) {
            result = new ArrayList<T>(list.size());
            for (T t : list) {
                if (predicate.test(t)) {
                    result.add(t);
                }
            }
        }
        return result;
    }

}
