/*
 * Wraps a StringBuilder whose separator and null text are fixed at construction. Every other
 * append form funnels into append(Object...), which writes the separator once per call, not once
 * per value.
 */
package net.velvilia.util;

/**
 * A StringBuilder that puts its separator before every append after the first, and writes
 * nullText for null values.
 */
public class FastStringBuilder {

    private final StringBuilder sb;
    private final String separator;
    private final String nullText;

    public FastStringBuilder() {
        this(16);
    }

    public FastStringBuilder(int capacity) {
        this(capacity, "");
    }

    public FastStringBuilder(int capacity, String separator) {
        this(capacity, separator, "null");
    }

    public FastStringBuilder(int capacity, String separator, String nullText) {
        this.sb = new StringBuilder(capacity);
        this.separator = separator;
        this.nullText = nullText;
    }

    public static String concat(Object... values) {
        // Capacity guesses 16 characters per value, and the separator is empty, so join gives the
        // same text as concat: ("a", null, 3) gives "anull3".
        return new FastStringBuilder(16 * values.length).append(values).toString();
    }

    public static String join(Object... values) {
        return concat(values);
    }

    /**
     * The values are written one after the other, with the separator before them when the
     * builder is not empty.
     */
    public FastStringBuilder append(Object... values) {
        // A null separator writes nothing. With "," as separator, append("a") and then append("b",
        // null) gives "a,bnull"; a call with no values still adds the separator.
        if (sb.length() > 0 && separator != null) {
            sb.append(separator);
        }
        for (Object value : values) {
            sb.append(value == null ? nullText : value);
        }
        return this;
    }

    public FastStringBuilder append(char c) {
        return append(new Object[] { c });
    }

    public FastStringBuilder appendAll(Object... values) {
        return append(values);
    }

    public FastStringBuilder appendObjects(Object... values) {
        return append(values);
    }

    public FastStringBuilder appendStrings(String... values) {
        // The cast spreads the strings as separate values rather than passing the array as one
        // object.
        return append((Object[]) values);
    }

    public FastStringBuilder appendChars(char... chars) {
        return append(new String(chars));
    }

    public FastStringBuilder appendItem(Object item) {
        return append(item);
    }

    public FastStringBuilder clear() {
        // After clear the builder counts as empty again, so the next append gets no separator.
        sb.setLength(0);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
