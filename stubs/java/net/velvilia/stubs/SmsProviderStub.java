/*
 * Stand-in for the system SMS provider (authority "sms"), which Robolectric does not ship. It keeps
 * the Telephony.Sms columns, the SIM column sub_id included, in an in-memory SQLite table.
 * content://sms/<box> (inbox, sent, draft, outbox, failed, queued) narrows reads to that box's type
 * and gives inserted rows that type; content://sms[/<box>]/ID narrows to one row. Raw selections
 * and sort orders are taken as given, and every change is notified on content://sms.
 */
package net.velvilia.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;

import java.util.Arrays;
import java.util.List;

public class SmsProviderStub extends ContentProvider {

    private static final String TABLE = "sms";

    private static final Uri CONTENT_URI = Uri.parse("content://sms");

    // index = Telephony.Sms.MESSAGE_TYPE_* value
    private static final List<String> BOXES = Arrays.asList(
            "", "inbox", "sent", "draft", "outbox", "failed", "queued");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + Telephony.Sms._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Telephony.Sms.THREAD_ID + " INTEGER, "
                + Telephony.Sms.ADDRESS + " TEXT, "
                + Telephony.Sms.PERSON + " INTEGER, "
                + Telephony.Sms.DATE + " INTEGER, "
                + Telephony.Sms.DATE_SENT + " INTEGER DEFAULT 0, "
                + Telephony.Sms.PROTOCOL + " INTEGER, "
                + Telephony.Sms.READ + " INTEGER DEFAULT 0, "
                + Telephony.Sms.STATUS + " INTEGER DEFAULT -1, "
                + Telephony.Sms.TYPE + " INTEGER, "
                + Telephony.Sms.REPLY_PATH_PRESENT + " INTEGER, "
                + Telephony.Sms.SUBJECT + " TEXT, "
                + Telephony.Sms.BODY + " TEXT, "
                + Telephony.Sms.SERVICE_CENTER + " TEXT, "
                + Telephony.Sms.LOCKED + " INTEGER DEFAULT 0, "
                + Telephony.Sms.SUBSCRIPTION_ID + " INTEGER DEFAULT -1, "
                + Telephony.Sms.ERROR_CODE + " INTEGER DEFAULT 0, "
                + Telephony.Sms.CREATOR + " TEXT, "
                + Telephony.Sms.SEEN + " INTEGER DEFAULT 0)");
        return true;
    }

    private static int boxType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.isEmpty() ? -1 : BOXES.indexOf(segments.get(0));
    }

    private static String where(Uri uri, String selection) {
        String narrow = null;
        int type = boxType(uri);
        if (type > 0) {
            narrow = Telephony.Sms.TYPE + "=" + type;
        }
        List<String> segments = uri.getPathSegments();
        if (!segments.isEmpty() && segments.get(segments.size() - 1).matches("\\d+")) {
            String byId = Telephony.Sms._ID + "=" + ContentUris.parseId(uri);
            narrow = narrow == null ? byId : narrow + " AND " + byId;
        }
        if (narrow == null) {
            return selection;
        }
        return selection == null ? narrow : narrow + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = db.query(TABLE, projection, where(uri, selection), selectionArgs, null, null,
                sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int type = boxType(uri);
        if (type > 0 && !row.containsKey(Telephony.Sms.TYPE)) {
            row.put(Telephony.Sms.TYPE, type);
        }
        if (!row.containsKey(Telephony.Sms.DATE)) {
            row.put(Telephony.Sms.DATE, System.currentTimeMillis());
        }
        long id = db.insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(TABLE, where(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(TABLE, values, where(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
