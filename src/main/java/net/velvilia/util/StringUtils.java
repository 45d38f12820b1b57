/*
 * Static helpers with almost no shared state. There are null-tolerant text and collection checks,
 * number parsing with defaults, and phone-number matching through one shared pattern. Other
 * helpers build ContentValues, close cursors, and reach system services through AppContext's
 * application context. Many methods are alternate names that delegate to one implementation, so
 * changing that implementation changes every alias. Only the registered map is shared mutable
 * state, and it is guarded by locking on itself.
 */
package net.velvilia.util;

import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.PowerManager;
import android.telephony.PhoneNumberUtils;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.velvilia.util.app.AppContext;
import net.velvilia.util.callback.Consumer;

/**
 * Small helpers for text, numbers, collections and system services.
 */
public class StringUtils {

    /**
     * Orders text the way the Chinese locale does (pinyin order for Chinese characters).
     */
    public static final Collator collator = Collator.getInstance(Locale.CHINA);

    /**
     * Collator implements Comparator<Object>, so the same instance serves here. Its compare casts
     * both arguments to String, so passing anything else throws ClassCastException.
     */
    public static final Comparator<Object> TEXT_COMPARATOR = collator;

    /**
     * The pattern is an optional plus, a digit, one or more digits, dashes or spaces, then a final
     * digit. A match therefore spans at least three characters: "12 3" matches and "12" does not.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("\\+?\\d[\\d\\- ]{1,}\\d");

    /**
     * Runnables registered by name.
     */
    private static final Map<String, Runnable> registered = new HashMap<String, Runnable>();

    // ---- text ----

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> items) {
        return !isEmpty(items);
    }

    public static boolean notEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True when the text has a character other than white space.
     */
    public static boolean hasText(CharSequence text) {
        // trim drops leading and trailing characters at or below U+0020, so " \t" gives false and
        // " a " gives true. toString is needed because CharSequence has no trim.
        return text != null && text.toString().trim().length() > 0;
    }

    public static int length(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    public static boolean isEqual(Object a, Object b) {
        // When a is not null its equals alone decides, and two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean isEqualIgnoreCase(String a, String b) {
        // Like isEqual, but a's equalsIgnoreCase decides; two nulls are equal, and one null is
        // unequal to any string.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static char firstChar(String text, char defaultValue) {
        return isEmpty(text) ? defaultValue : text.charAt(0);
    }

    public static boolean isDigits(String text) {
        // Only ASCII 0 to 9 count, and null or "" gives false. A sign, a decimal point or a
        // full-width digit also gives false, so "-1" is not digits.
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!inRange(text.charAt(i), '0', '9')) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLetters(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Only ASCII letters pass, so an accented letter or a letter from another script gives
            // false.
            char ch = text.charAt(i);
            if (!inRange(ch, 'a', 'z') && !inRange(ch, 'A', 'Z')) {
                return false;
            }
        }
        return true;
    }

    public static boolean inRange(int value, int min, int max) {
        // Both ends are inclusive: inRange(5, 1, 5) is true. The char arguments above widen to
        // int.
        return value >= min && value <= max;
    }

    public static String toText(Object o) {
        // A Throwable becomes its full stack trace and an Object array becomes its element list. A
        // primitive array falls through to String.valueOf and prints as its type and hash, and
        // null gives "null".
        if (o instanceof Throwable) {
            return android.util.Log.getStackTraceString((Throwable) o);
        } else if (o instanceof Object[]) {
            return Arrays.toString((Object[]) o);
        }
        return String.valueOf(o);
    }

    public static String join(String separator, Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            // The separator goes before every item except while the builder is still empty. So
            // join(",", "", "b") gives "b": the empty first item leaves nothing to separate. Null
            // items print as "null".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String join(String separator, Object... items) {
        return join(separator, Arrays.asList(items));
    }

    // ---- numbers ----

    public static int toInt(String text, int defaultValue) {
        // Surrounding spaces are trimmed first. Null text, a fraction, or a value outside int
        // range all give defaultValue: " 42 " gives 42 and "4.2" gives the default.
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long toLongOrDefault(String text, long defaultValue) {
        try {
            // Same rules as toInt, with long range.
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int compare(long a, long b) {
        // Compares without subtracting, so far-apart values such as Long.MIN_VALUE and 1 still
        // give -1 rather than an overflowed sign.
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public static int compareLong(long a, long b) {
        return compare(a, b);
    }

    /**
     * Null sorts first.
     */
    public static <T extends Comparable<T>> int compareValues(T a, T b) {
        // The same reference, two nulls included, is equal without calling compareTo. Otherwise
        // null sorts before any value.
        if (a == b) {
            return 0;
        } else if (a == null) {
            return -1;
        } else if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    public static boolean contains(int value, int[] values) {
        // Linear scan; a null array throws.
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static int max(int[] values) {
        // values[0] seeds the maximum, so an empty array throws ArrayIndexOutOfBoundsException and
        // a null one throws NullPointerException. The loop revisits index 0 without effect.
        int max = values[0];
        for (int v : values) {
            if (v > max) {
                max = v;
            }
        }
        return max;
    }

    /**
     * The first value that is not negative, or -1.
     */
    public static int firstValid(int... values) {
        for (int v : values) {
            // Zero counts as valid: firstValid(-1, 0, 3) gives 0.
            if (v >= 0) {
                return v;
            }
        }
        return -1;
    }

    public static long firstOr(long[] values, long defaultValue) {
        return values == null || values.length == 0 ? defaultValue : values[0];
    }

    public static int elementAt(int[] values, int index) {
        return values[index];
    }

    public static int parseColor(String color) {
        // "#rgb" stands for "#rrggbb"
        if (color.length() == 4 && color.charAt(0) == '#') {
            // Each digit is doubled, so "#0af" becomes "#00aaff". A null color throws at the
            // length check.
            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                    + color.charAt(3) + color.charAt(3);
        }
        // Any other form goes to Color.parseColor unchanged, and it throws
        // IllegalArgumentException for text it cannot read.
        return Color.parseColor(color);
    }

    public static int toColor(String color) {
        return parseColor(color);
    }

    // ---- phone numbers ----

    /**
     * Drops separators (spaces, dashes, brackets) from a number; null stays null.
     */
    public static String normalizePhone(String number) {
        return number == null ? null : PhoneNumberUtils.stripSeparators(number);
    }

    public static String normalize(String number) {
        return normalizePhone(number);
    }

    public static String normalizeNumber(String number) {
        return normalizePhone(number);
    }

    public static boolean isValidNumber(String number) {
        // The emptiness check keeps null and "" away from isGlobalPhoneNumber, which decides the
        // format.
        return notEmpty(number) && PhoneNumberUtils.isGlobalPhoneNumber(number);
    }

    /**
     * True when the text holds a run of digits that reads as a phone number.
     */
    public static boolean isPhoneNumber(String text) {
        // find searches anywhere in the text, so "room 101" counts as holding a number.
        return text != null && PHONE_PATTERN.matcher(text).find();
    }

    /**
     * The first phone number in the text without its separators, or "".
     */
    public static String extractPhone(String text) {
        // Unlike isPhoneNumber, null text throws here because Pattern.matcher rejects null. Only
        // the first match is used: "a 12-34 b 567" matches "12-34" and gives "1234".
        Matcher m = PHONE_PATTERN.matcher(text);
        return m.find() ? normalizePhone(m.group()) : "";
    }

    // ---- collections and arrays ----

    @SafeVarargs
    public static <T> T[] arrayOf(T... items) {
        // Returns the array the varargs built, or the array the caller passed, as it stands.
        return items;
    }

    public static Class<?>[] toClassArray(Class<?>... items) {
        return items;
    }

    public static String[] toStringArray(Collection<?> items) {
        // The size is read before iterating, so the collection must not change meanwhile. Null
        // elements stay null in the result.
        String[] result = new String[items.size()];
        int i = 0;
        for (Object item : items) {
            result[i++] = item == null ? null : item.toString();
        }
        return result;
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // The items are copied into a new ArrayList so the result can grow or shrink, which the
        // fixed-size Arrays.asList view cannot.
        return new ArrayList<T>(Arrays.asList(items));
    }

    /**
     * Wraps one item in a mutable one-element list; a null item gives a list holding one null.
     */
    public static <T> List<T> listOf(T item) {
        return asList(item);
    }

    public static <T> List<T> toList(T item) {
        return asList(item);
    }

    public static <T> List<T> toList(Collection<? extends T> items) {
        // The declared type picks the Collection overload of copyOf, so even a Set passed here
        // comes back as an ArrayList.
        return copyOf(items);
    }

    public static <T> ArrayList<T> copyOf(Collection<? extends T> items) {
        // Null gives a fresh empty list, never null, and the result is always a new list the
        // caller may change.
        return items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    /**
     * A set is copied into a set, keeping its order of iteration.
     */
    public static <T> Set<T> copyOf(Set<? extends T> items) {
        // LinkedHashSet keeps the source's iteration order, and null gives an empty set.
        return items == null ? new LinkedHashSet<T>() : new LinkedHashSet<T>(items);
    }

    public static <T> ArrayList<T> toArrayList(Collection<? extends T> items) {
        return copyOf(items);
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... items) {
        // The HashSet drops duplicates and keeps no order: setOf("a", "a") has one element.
        return new HashSet<T>(Arrays.asList(items));
    }

    public static <T> Set<T> newSet(Collection<? extends T> items) {
        return items == null ? new HashSet<T>() : new HashSet<T>(items);
    }

    public static int count(Collection<?> items) {
        // A null collection counts as zero, and sizeOf, hasElements and hasItems all build on
        // this.
        return items == null ? 0 : items.size();
    }

    public static int sizeOf(Collection<?> items) {
        return count(items);
    }

    public static boolean hasElements(Collection<?> items) {
        return count(items) > 0;
    }

    public static boolean hasItems(Collection<?> items) {
        return count(items) > 0;
    }

    // ---- content ----

    public static Uri appendId(Uri uri, long id) {
        // The id is appended as a new last path segment.
        return ContentUris.withAppendedId(uri, id);
    }

    public static Uri appendPath(Uri uri, String path) {
        return Uri.withAppendedPath(uri, path);
    }

    /**
     * The id at the end of the uri, or -1 when the uri is null or ends in no number.
     */
    public static long parseId(Uri uri) {
        if (uri == null) {
            return -1;
        }
        try {
            // parseId reads the last path segment as a long. A segment that is not a number
            // throws, and that exception is turned into -1 here, as is a null uri.
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * A first key and value, then more keys and values in pairs.
     */
    public static ContentValues toContentValues(String key, Object value, Object... keyValues) {
        ContentValues values = new ContentValues();
        putValue(values, key, value);
        // Pairs are read only while a full pair remains, so a trailing key without a value is
        // dropped: ("b", 2, "c") puts only b. Keys go through String.valueOf, so a null key
        // becomes "null".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            putValue(values, String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return values;
    }

    /**
     * Each boxed type goes to its own put overload so the value keeps its type. Any other object,
     * such as a Character, is stored as its toString text.
     */
    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    /**
     * As CursorQuery.forEachRow: the callback gets the cursor before its first row and moves it
     * itself; the cursor is closed afterwards. A null cursor does nothing.
     */
    public static void forEachRow(Cursor cursor, Consumer<Cursor> callback) {
        if (cursor == null) {
            return;
        }
        try {
            // The finally block closes the cursor even when the callback throws, and the exception
            // still reaches the caller.
            callback.accept(cursor);
        } finally {
            cursor.close();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Errors from close are swallowed, and a null closeable is skipped.
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    // ---- checks ----

    /**
     * Throws when the condition holds.
     */
    public static void check(boolean condition, String message) {
        if (condition) {
            // IllegalStateException is unchecked, so callers need no throws clause.
            throw new IllegalStateException(message);
        }
    }

    public static boolean isDebug() {
        // isDebugBuild and isDebugMode both return this same answer.
        return AppContext.isDebug();
    }

    public static boolean isDebugBuild() {
        return isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    /**
     * True when the class has every named field and none of them is final.
     */
    public static boolean hasNoFinalFields(String className, String... fieldNames) {
        try {
            Class<?> cls = Class.forName(className);
            for (String name : fieldNames) {
                // getDeclaredField sees only fields declared on this class, not inherited ones. A
                // missing class or field throws and is caught below, giving false. A loadable
                // class with no field names given gives true.
                Field field = cls.getDeclaredField(name);
                if (Modifier.isFinal(field.getModifiers())) {
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void register(String name, Runnable runnable) {
        synchronized (registered) {
            // Locked on the map itself; registering a name again replaces the earlier runnable.
            registered.put(name, runnable);
        }
    }

    // ---- system ----

    public static Object getSystemService(String name) {
        // Always resolved through the application context, so callers need no Context of their
        // own.
        return AppContext.getApplicationContext().getSystemService(name);
    }

    public static PowerManager getPowerManager() {
        return (PowerManager) getSystemService(Context.POWER_SERVICE);
    }

    public static KeyguardManager keyguardManager() {
        return (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static void copyToClipboard(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is null, and the new text replaces whatever the clipboard held.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void copyText(CharSequence text) {
        copyToClipboard(text);
    }

    /**
     * The text on the clipboard, or null.
     */
    public static String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Only the first item is read. An item with no text form, such as a bare uri, gives null
        // like an empty clipboard does.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws. An Activity context starts it in its own task instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When nothing handles the url, startActivity throws ActivityNotFoundException, which
        // reaches the caller.
        context.startActivity(intent);
    }

    /**
     * A background drawable showing the pressed image while pressed, the normal one otherwise.
     */
    public static Drawable stateDrawable(int normalRes, int pressedRes) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters: StateListDrawable uses the first state set that matches, and the empty
        // set matches every state, so the pressed entry must come first.
        drawable.addState(new int[] { android.R.attr.state_pressed },
                AppContext.getResources().getDrawable(pressedRes));
        drawable.addState(new int[0], AppContext.getResources().getDrawable(normalRes));
        return drawable;
    }

    /**
     * A finished download that is not to be kept is deleted.
     */
    public static void processFile(File file) {
        // exists is checked first so that a missing file is not logged as a failed delete. delete
        // reports failure by returning false rather than throwing.
        if (file.exists() && !file.delete()) {
            LogUtil.warn("delete failed", file);
        }
    }

    public static void toast(String text) {
        // ToastUtil.show posts the toast to the main thread, so this is callable from any thread.
        ToastUtil.show(text);
    }

    public static void showToast(String text) {
        ToastUtil.show(text);
    }
}
