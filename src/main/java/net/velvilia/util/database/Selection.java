/*
 * Builds the text and arguments of an SQL where clause for ContentHelper's updates and deletes.
 * Static where factories start a new Selection with one condition. The and/or methods append
 * further conditions to the same instance and return it, so calls chain. Numbers are written
 * straight into the text and strings become quoted literals with single quotes doubled. Only
 * whereBound uses a ? placeholder, whose value is kept in args.
 */
package net.velvilia.util.database;

import java.util.ArrayList;

import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.StringUtils;

public class Selection {
    /**
     * Clause text only grows by appends; no method removes from it.
     */
    protected FastStringBuilder sql = new FastStringBuilder(256, "","");    
    /**
     * Values for ? placeholders in text order; only whereBound adds to it, so most selections keep
     * it empty.
     */
    protected ArrayList<Object> args = new ArrayList<Object>();      

    public Selection() {
    }

    public static Selection whereId(long id) {
         return whereCondLong("_id", "=", id);
    }

    public static Selection whereEqualsZero(String column) {
         return whereCondLong(column, "=", 0);
    }

    public static Selection whereEqualsInt(String column, int value) {
         return whereCondLong(column, "=", value);
    }

    public static Selection whereEqualsLong(String column, long value) {
         return whereCondLong(column, "=", value);
    }

    public static Selection whereEqualsString(String column, String value) {
         return whereQuoted(column, "=", value);
    }

    public static Selection whereCondLong(String columnName, String operator, long value) {
        Selection sel = new Selection();
         sel.sql.appendObjects(columnName, operator, value," ");
        return sel;
    }

    public static Selection whereBound(String columnName, String operator, Object obj) {
        Selection sel = new Selection();
        // The value stays out of the text and is bound through args to this single ? placeholder.
        sel.sql.appendStrings(columnName, operator, "? ");
        sel.addArg(obj);
        return sel;
    }

    public static Selection whereQuoted(String columnName, String operator, String value) {
    	Selection sel = new Selection(); 
         sel.sql.appendStrings(columnName, operator, "'", escapeQuotes(value), "' ");
        return sel;
    }

    public static Selection whereEqualsArg(String column, String value) {
         return whereBound(column, "=", value);
    }

    // Doubles single quotes so a value cannot end the quoted SQL literal.
    private static String escapeQuotes(String value) {
         // For example it's becomes it''s; a null value is passed on unchanged.
         return value == null ? null : value.replace("'", "''");
    }

    private void addArg(Object obj) {
         args.add(obj);
    }

    public ArrayList<Object> getArgs() {
         return args;
    }

    public String[] getSelectionArgs() {
         // Converts the stored arguments into the array form the resolver takes; with no bound
         // values the converted list is empty.
         return StringUtils.toStringArray(args);
    }

    public Selection andEqualsZero(String string) {
         return andCondLong(string, "=", 0);
    }

    public Selection andEqualsLong(String string, long i) {
         return andCondLong(string, "=", i);
    }

    public Selection andCondLong(String col, String condition, long value) {
         // Appends AND followed by the column, operator and value inside parentheses.
         sql.appendObjects(" AND (", col, " ", condition, " ", value, ")");
         return this;
    }

    public Selection andCondString(String col, String condition, String value) {
         sql.appendStrings(" AND (", col, " ", condition, " '", escapeQuotes(value), "')");
         return this;
    }

    public Selection andGreater(String col, long value) {
         return andCondLong(col, ">", value);
    }

    public Selection andEqualsText(String col, String value) {
         return andCondString(col, "=", value);
    }

    public Selection orEquals(String col, String value) {
         // Only the new equality is parenthesized; OR joins it to everything appended before it.
         sql.appendStrings(" OR (", col, "='", escapeQuotes(value), "') ");
         return this;
    }
    

    @Override
    public String toString() {
         return sql.toString();
    }
}
