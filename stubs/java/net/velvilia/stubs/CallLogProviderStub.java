/*
 * Stand-in for the system call-log provider (authority "call_log"), which Robolectric does not
 * ship. It keeps the CallLog.Calls columns the app reads and writes in an in-memory SQLite table,
 * takes raw selections and sort orders as given, and notifies observers of every change.
 * Registered by the start command and the tests (net.velvilia.im.Host).
 */
package net.velvilia.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

public class CallLogProviderStub extends ContentProvider {

    private static final String TABLE = "calls";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The table lives only in memory, so calls written here are gone once the provider goes,
        // where the platform's call log keeps them on disk.
        db = SQLiteDatabase.create(null);
        // Only these columns exist here, while the platform's calls table has many more, such as
        // the country ISO and geocoded location. Writing one of those makes insert answer null
        // here.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + CallLog.Calls._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CallLog.Calls.NUMBER + " TEXT, "
                + CallLog.Calls.DATE + " INTEGER, "
                + CallLog.Calls.DURATION + " INTEGER DEFAULT 0, "
                + CallLog.Calls.TYPE + " INTEGER, "
                + CallLog.Calls.CACHED_NAME + " TEXT, "
                + CallLog.Calls.NEW + " INTEGER DEFAULT 1, "
                + CallLog.Calls.IS_READ + " INTEGER DEFAULT 0, "
                + CallLog.Calls.PHONE_ACCOUNT_ID + " TEXT)");
        return true;
    }

    // content://call_log/calls/ID narrows the selection to that row
    private static String withId(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = CallLog.Calls._ID + "=?";
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    // ... and its id goes first among the arguments
    private static String[] withIdArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        int length = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[length + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (length > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, length);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = db.query(TABLE, projection, withId(uri, selection), withIdArgs(uri, selectionArgs), null, null,
                sortOrder, uri.getQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY));
        cursor.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() < 2 ? CallLog.Calls.CONTENT_TYPE : CallLog.Calls.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(TABLE, withId(uri, selection), withIdArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(TABLE, values, withId(uri, selection), withIdArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
    }
}
