/*
 * Stand-in for the system contacts provider (authority "com.android.contacts"), which Robolectric
 * does not ship. It keeps raw_contacts, data (with its mimetypes) and groups in an in-memory SQLite
 * database. Data rows are read through a view that adds the raw contact's contact_id, starred,
 * times_contacted, last_time_contacted and the display_name taken from its name row. Raw selections
 * and sort orders are taken as given. Deleting a raw contact removes its data rows; deleting a group
 * marks it deleted and removes its membership rows, as the real provider does for callers that are
 * no sync adapter. Every change is notified on the data, raw contacts and groups URIs.
 * Registered by the start command and the tests (net.velvilia.im.Host).
 */
package net.velvilia.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

public class ContactsProviderStub extends ContentProvider {

    private static final String RAW_CONTACTS = "raw_contacts";
    private static final String DATA = "data";
    private static final String DATA_VIEW = "view_data";
    private static final String GROUPS = "groups";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives only in memory, so contacts, data and groups are gone once the
        // provider goes, where the platform provider keeps them on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + RAW_CONTACTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "account_type TEXT, account_name TEXT, starred INTEGER NOT NULL DEFAULT 0, "
                + "times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER NOT NULL DEFAULT 0, "
                + "deleted INTEGER NOT NULL DEFAULT 0)");
        StringBuilder dataColumns = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            dataColumns.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
        }
        db.execSQL("CREATE TABLE " + DATA + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL" + dataColumns + ")");
        db.execSQL("CREATE TABLE " + GROUPS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "title TEXT, notes TEXT, account_type TEXT, account_name TEXT, "
                + "group_visible INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)");
        // One aggregate per raw contact: contact_id is the raw contact id.
        db.execSQL("CREATE VIEW " + DATA_VIEW + " AS SELECT d.*, d.raw_contact_id AS contact_id, "
                + "r.starred AS starred, r.times_contacted AS times_contacted, "
                + "r.last_time_contacted AS last_time_contacted, "
                + "(SELECT n.data1 FROM " + DATA + " n WHERE n.raw_contact_id = d.raw_contact_id AND n.mimetype = '"
                + StructuredName.CONTENT_ITEM_TYPE + "' ORDER BY n._id LIMIT 1) AS display_name "
                + "FROM " + DATA + " d JOIN " + RAW_CONTACTS + " r ON r._id = d.raw_contact_id");
        return true;
    }

    /** content://com.android.contacts/TABLE[/ID]: the table named by the first path segment. */
    private static String tableOf(Uri uri) {
        String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        // Only raw_contacts, data and groups are served. Other paths the platform provider
        // answers, such as contacts or phone lookup, throw IllegalArgumentException here.
        if (RAW_CONTACTS.equals(first) || DATA.equals(first) || GROUPS.equals(first)) {
            return first;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    // An id in the path narrows the selection to that row.
    private static String withId(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    // ... and its id goes first among the arguments.
    private static String[] withIdArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        return prepend(String.valueOf(ContentUris.parseId(uri)), selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = tableOf(uri);
        if (DATA.equals(table)) {
            // Reads go through the view, which takes display_name only from the first
            // structured-name row's data1. With no such row it is null, where the platform
            // provider falls back to a nickname, organization, phone or email.
            table = DATA_VIEW;
        }
        Cursor cursor = db.query(table, projection, withId(uri, selection), withIdArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String table = tableOf(uri);
        boolean item = uri.getPathSegments().size() > 1;
        if (RAW_CONTACTS.equals(table)) {
            return item ? RawContacts.CONTENT_ITEM_TYPE : RawContacts.CONTENT_TYPE;
        } else if (GROUPS.equals(table)) {
            return item ? Groups.CONTENT_ITEM_TYPE : Groups.CONTENT_TYPE;
        }
        // A single data row gets the directory type here, where the platform provider answers that
        // row's own mimetype.
        return Data.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        // a raw contact may be inserted with no values at all
        long id = db.insert(table, RAW_CONTACTS.equals(table) ? "account_name" : null, values);
        if (id < 0) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, table), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        String where = withId(uri, selection);
        selectionArgs = withIdArgs(uri, selectionArgs);
        int count;
        db.beginTransaction();
        try {
            // A raw contact and its data rows are removed outright here, whatever its account. The
            // platform provider only flags an account's raw contact as deleted unless the caller
            // is a sync adapter.
            if (RAW_CONTACTS.equals(table)) {
                db.delete(DATA, "raw_contact_id IN (SELECT _id FROM " + RAW_CONTACTS
                        + (where == null ? "" : " WHERE " + where) + ")", selectionArgs);
                count = db.delete(RAW_CONTACTS, where, selectionArgs);
            } else if (GROUPS.equals(table)) {
                db.delete(DATA, "mimetype=? AND data1 IN (SELECT _id FROM " + GROUPS
                        + (where == null ? "" : " WHERE " + where) + ")",
                        prepend(GroupMembership.CONTENT_ITEM_TYPE, selectionArgs));
                ContentValues deleted = new ContentValues();
                deleted.put(Groups.DELETED, 1);
                count = db.update(GROUPS, deleted, where, selectionArgs);
            } else {
                count = db.delete(DATA, where, selectionArgs);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private static String[] prepend(String first, String[] rest) {
        int length = rest == null ? 0 : rest.length;
        String[] args = new String[length + 1];
        args[0] = first;
        if (length > 0) {
            System.arraycopy(rest, 0, args, 1, length);
        }
        return args;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(tableOf(uri), values, withId(uri, selection), withIdArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    // The real provider notifies the whole authority; here each URI the app watches is notified.
    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Data.CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(RawContacts.CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(Groups.CONTENT_URI, null);
    }
}
