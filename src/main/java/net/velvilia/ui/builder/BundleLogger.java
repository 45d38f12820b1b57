package net.velvilia.ui.builder;

import android.os.Bundle;

import java.util.Set;

import net.velvilia.util.LogUtil;

public class BundleLogger {
    /**
     * 以log的方式显示出所有提供的参数的元素. 本函数主要用于调试用途.
     *
     * @param bundle the settings
     */
    public static void dump(Bundle bundle) {
        dumpBundle("", bundle);
    }

    /**
     * Dump a bundle by log.
     *
     * @param prefix for padding
     * @param bundle to dump
     */
    private static void dumpBundle(String prefix, Bundle bundle) {
        // A null bundle logs nothing.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String k : keys) {
                Object v = bundle.get(k);
                // A nested bundle logs its key, then its entries indented eight more spaces per
                // level.
                if (v instanceof Bundle) {
                    LogUtil.debug(prefix, k);
                    dumpBundle(prefix + "        ", (Bundle) v);
                } else {
                    // Null values are labelled " null " in place of a class name.
                    LogUtil.debug(prefix, k, v, v == null ? " null " : v.getClass().getSimpleName());
                }
            }
        }
    }
}
