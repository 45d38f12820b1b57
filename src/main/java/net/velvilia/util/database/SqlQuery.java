/*
 * Holds a database, columns, a table, one bound equality condition and an order, and builds a
 * fresh cursor from them with SQLiteDatabase.query on each call. CursorQuery's readers reach it
 * through rawCursor. from must be called before any reader, or the query has no table.
 */
package net.velvilia.util.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A fluent query on a local SQLite table: select(db, columns).from(table), then where /
 * orderBy, then one of the CursorQuery readers.
 */
public class SqlQuery extends CursorQuery {

    private final SQLiteDatabase db;
    private final String[] columns;
    private String table;
    private Selection selection;
    private String orderBy;

    private SqlQuery(SQLiteDatabase db, String[] columns) {
        this.db = db;
        // Columns are kept as given; null selects every column.
        this.columns = columns;
    }

    public static SqlQuery select(SQLiteDatabase db, String... columns) {
        return new SqlQuery(db, columns);
    }

    public SqlQuery from(String table) {
        this.table = table;
        return this;
    }

    public SqlQuery whereEqualsInt(String column, int value) {
        // The int is bound as a selection argument, and calling this again replaces the earlier
        // condition.
        this.selection = Selection.whereBound(column, "=", value);
        return this;
    }

    public SqlQuery orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    @Override
    public Cursor queryCursor() {
        // Passes no GROUP BY or HAVING; the caller closes the returned cursor.
        return db.query(table, columns, selection == null ? null : selection.toString(),
                selection == null ? null : selection.getSelectionArgs(), null, null, orderBy);
    }

    @Override
    protected Cursor rawCursor() {
        return queryCursor();
    }
}
