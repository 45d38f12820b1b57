/*
 * Resolves display names for phone numbers: current overrides first, then the built-in service
 * numbers, then the caller's default. Built-ins are copied into the public store when the class
 * loads. updateNames writes names to the private store, triggers the debounced PhoneNameRefresher,
 * and swaps in a copy as the new overrides.
 */
package net.velvilia.sms;

import java.util.HashMap;
import java.util.Map;

import net.velvilia.util.watch.Debouncer;
import net.velvilia.util.database.QueryResult;

public class PhoneNames {
    private static QueryResult publicStore = QueryResult.open("phone_name_pub");
    private static QueryResult privateStore = QueryResult.open("phone_name_pri");
    private static HashMap<String, String> builtinNames = new HashMap<>();
    private static HashMap<String, String> overrides = new HashMap<>();
    private static Debouncer scheduler;

    static {
        builtinNames.put("10010", "中国联通");
        builtinNames.put("10086", "中国移动");
        builtinNames.put("10000", "中国电信");
        builtinNames.put("12306", "中国铁路客服");
        builtinNames.put("1065795555", "招商银行");

        publicStore.putAll(builtinNames);
        scheduler=new Debouncer(1000, new PhoneNameRefresher());
    }

    /**
     * For example, resolve("10086", "x") with no override gives the built-in name, while a number
     * with neither an override nor a built-in name gives "x".
     */
    public static String resolve(String address, String defaultName) {
        String name=overrides.get(address);
        if (name==null) {
            name=builtinNames.get(address);
            if (name==null)
                name=defaultName;
        }
        return name;
    }

    /**
     * Writes privateStore and schedules a refresh. The names replace the ones resolve returned
     * before, so a number whose contact is gone resolves as unknown.
     */
    public static void updateNames(Map<String, String> names) {
        privateStore.putAll(names);
        scheduler.trigger();
        // The whole map is replaced, so an address missing from names falls back to the built-in
        // names, then to the default.
        overrides = new HashMap<>(names);
    }
}
