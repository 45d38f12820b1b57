/*
 * Collects a content URI, columns, one selection and a sort order, then runs SqliteWrapper2.query
 * with them every time a cursor is requested. The readers inherited from CursorQuery get their
 * cursor through rawCursor. Each where call replaces the previous selection instead of combining
 * with it, so only the last condition applies.
 */
package net.velvilia.util.database;

import android.database.Cursor;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Set;

import net.velvilia.util.callback.Consumer;

/**
 * A fluent content provider query: from(uri, columns), then where / orderBy / limit, then one of
 * the CursorQuery readers. An empty column list means all columns.
 */
public class QueryBuilder extends CursorQuery {

    private final Uri uri;
    private final String[] projection;
    private Selection selection;
    private String sortOrder;

    private QueryBuilder(Uri uri, String[] projection) {
        this.uri = uri;
        // A null or empty array becomes null, which asks the provider for all columns.
        this.projection = projection == null || projection.length == 0 ? null : projection;
    }

    public static QueryBuilder from(Uri uri, String... projection) {
        return new QueryBuilder(uri, projection);
    }

    public QueryBuilder where(Selection selection) {
        this.selection = selection;
        return this;
    }

    /**
     * column = value, the value bound as a parameter.
     */
    public QueryBuilder where(String column, Object value) {
        // The value travels as a selection argument, so it never becomes part of the SQL text.
        return where(Selection.whereBound(column, "=", value));
    }

    public QueryBuilder whereEq(String column, Object value) {
        return where(column, value);
    }

    public QueryBuilder whereId(long id) {
        // Equivalent to where("_id", id).
        return where(Selection.whereBound("_id", "=", id));
    }

    public QueryBuilder orderBy(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public QueryBuilder orderBy(String column, boolean ascending) {
        // For example, orderBy("date", false) sets the order to "date DESC".
        return orderBy(column + (ascending ? " ASC" : " DESC"));
    }

    public QueryBuilder limit(int count) {
        // LIMIT is appended to the ORDER BY text, so with no order set the rows are sorted by _id
        // first: limit(5) alone gives "_id LIMIT 5". A later orderBy call replaces the limit along
        // with the order.
        this.sortOrder = (sortOrder == null ? "_id" : sortOrder) + " LIMIT " + count;
        return this;
    }

    @Override
    public Cursor queryCursor() {
        // Each call returns a new cursor, which the caller owns and must close.
        return SqliteWrapper2.query(uri, projection,
                selection == null ? null : selection.toString(),
                selection == null ? null : selection.getSelectionArgs(), sortOrder);
    }

    @Override
    protected Cursor rawCursor() {
        // The base-class readers reach the query through this override.
        return queryCursor();
    }

    public Cursor query() {
        return queryCursor();
    }

    public Cursor cursor() {
        return queryCursor();
    }

    public void forEach(Consumer<Cursor> reader) {
        forEachRow(reader);
    }

    public Set<String> stringSet() {
        return stringSet(false);
    }

    public Set<String> distinctValues(boolean containsNull) {
        return stringSet(containsNull);
    }

    public int valueOr(int fallback) {
        return intOrDefault(fallback);
    }

    public JsonObject firstJson() {
        return getFirstJsonObject();
    }

    public JsonArray allJson() {
        return allRowsJson();
    }

    /**
     * The column names, for a log line.
     */
    public String describeColumns() {
        // Joins the URI with CursorQuery's columnsSafe text.
        return uri + " " + columnsSafe();
    }
}
