/*
 * Stand-in for the system telephony message store (authorities "sms", "mms" and "mms-sms"),
 * which Robolectric does not ship. One in-memory SQLite database holds the tables the app and
 * the framework's PduPersister read and write: sms (with its folders as "type"), pdu (mms, with
 * "msg_box"), part (with files for binary data), addr, threads (the conversations),
 * canonical_addresses and pending_msgs. Selections and sort orders are taken as given, columns a
 * caller writes that a table lacks are added, thread rows follow their messages, the pending
 * table follows outgoing and notified MMS like the platform's triggers, and every change is
 * notified. Registered by the start command and the tests (net.velvilia.im.Host).
 */
package net.velvilia.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TelephonyProviderStub extends ContentProvider {

    private static final String[] SMS_FOLDERS = {"all", "inbox", "sent", "draft", "outbox", "failed", "queued"};
    private static final String[] MMS_BOXES = {"all", "inbox", "sent", "drafts", "outbox"};

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives only in memory, so messages and threads are gone once the provider
        // goes, where the platform's store keeps them on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0,"
                + " read INTEGER DEFAULT 1, type INTEGER DEFAULT 0, error INTEGER DEFAULT 0,"
                + " has_attachment INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER,"
                + " read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER,"
                + " reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
                + " locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0,"
                + " creator TEXT, seen INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
                + " date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, m_id TEXT, sub TEXT,"
                + " sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER, m_cls TEXT, m_type INTEGER, v INTEGER,"
                + " m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER, resp_st INTEGER, st INTEGER,"
                + " tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER, read_status INTEGER,"
                + " ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER, locked INTEGER DEFAULT 0,"
                + " sub_id INTEGER DEFAULT -1, seen INTEGER DEFAULT 0, creator TEXT, text_only INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0,"
                + " ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER,"
                + " ctt_t TEXT, _data TEXT, text TEXT)");
        db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, contact_id INTEGER,"
                + " address TEXT, type INTEGER, charset INTEGER)");
        db.execSQL("CREATE TABLE pending_msgs (_id INTEGER PRIMARY KEY AUTOINCREMENT, proto_type INTEGER,"
                + " msg_id INTEGER, msg_type INTEGER, err_type INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0,"
                + " retry_index INTEGER DEFAULT 0, due_time INTEGER DEFAULT 0, pending_sub_id INTEGER DEFAULT 0,"
                + " last_try INTEGER DEFAULT 0)");
        // an outgoing MMS (m_type 128 send_req) waits in pending while it is in the outbox (4); a
        // notification (130) waits until it is retrieved
        db.execSQL("CREATE TRIGGER pending_on_insert AFTER INSERT ON pdu"
                + " WHEN new.m_type = 130 OR (new.m_type = 128 AND new.msg_box = 4) BEGIN"
                + " INSERT INTO pending_msgs (proto_type, msg_id, msg_type) VALUES (1, new._id, new.m_type); END");
        db.execSQL("CREATE TRIGGER pending_on_update AFTER UPDATE OF msg_box ON pdu"
                + " WHEN new.m_type = 128 AND new.msg_box = 4 AND old.msg_box != 4 BEGIN"
                + " INSERT INTO pending_msgs (proto_type, msg_id, msg_type) VALUES (1, new._id, new.m_type); END");
        db.execSQL("CREATE TRIGGER pending_off_update AFTER UPDATE OF msg_box ON pdu"
                + " WHEN old.msg_box = 4 AND new.msg_box != 4 BEGIN"
                + " DELETE FROM pending_msgs WHERE msg_id = new._id; END");
        db.execSQL("CREATE TRIGGER pending_off_delete AFTER DELETE ON pdu BEGIN"
                + " DELETE FROM pending_msgs WHERE msg_id = old._id; DELETE FROM part WHERE mid = old._id;"
                + " DELETE FROM addr WHERE msg_id = old._id; END");
        return true;
    }

    /**
     * Which table a uri names, and the row condition its path adds.
     */
    private static final class Target {
        String table;
        String where;
        List<String> args = new ArrayList<>();
        /** value the path fixes for a new row: sms type, pdu msg_box, part mid, addr msg_id */
        String fixedColumn;
        long fixedValue;

        void add(String column, Object value) {
            where = (where == null ? "" : where + " AND ") + column + " = ?";
            args.add(String.valueOf(value));
        }

        String[] args(String[] selectionArgs) {
            List<String> all = new ArrayList<>(args);
            if (selectionArgs != null) {
                all.addAll(Arrays.asList(selectionArgs));
            }
            return all.toArray(new String[0]);
        }
    }

    private static boolean isNumber(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private Target target(Uri uri) {
        Target t = new Target();
        String authority = uri.getAuthority();
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? null : path.get(0);
        if ("sms".equals(authority)) {
            t.table = "sms";
            int folder = first == null ? 0 : indexOf(SMS_FOLDERS, first);
            if (folder > 0) {
                t.add("type", folder);
                t.fixedColumn = "type";
                t.fixedValue = folder;
            }
            String last = path.isEmpty() ? null : path.get(path.size() - 1);
            if (isNumber(last)) {
                t.add("_id", last);
            }
        } else if ("mms".equals(authority)) {
            if ("part".equals(first)) {
                t.table = "part";
                if (path.size() > 1) {
                    t.add("_id", Long.parseLong(path.get(1)));
                }
            } else if (path.size() > 1 && isNumber(first) && "part".equals(path.get(1))) {
                t.table = "part";
                t.add("mid", first);
                t.fixedColumn = "mid";
                t.fixedValue = Long.parseLong(first);
            } else if (path.size() > 1 && isNumber(first) && "addr".equals(path.get(1))) {
                t.table = "addr";
                t.add("msg_id", first);
                t.fixedColumn = "msg_id";
                t.fixedValue = Long.parseLong(first);
            } else {
                t.table = "pdu";
                int box = first == null ? 0 : indexOf(MMS_BOXES, first);
                if (box > 0) {
                    t.add("msg_box", box);
                    t.fixedColumn = "msg_box";
                    t.fixedValue = box;
                }
                String last = path.isEmpty() ? null : path.get(path.size() - 1);
                if (isNumber(last)) {
                    t.add("_id", last);
                }
            }
        } else {
            // mms-sms
            if ("canonical-addresses".equals(first) || "canonical-address".equals(first)) {
                t.table = "canonical_addresses";
                if (path.size() > 1) {
                    t.add("_id", Long.parseLong(path.get(1)));
                }
            } else if ("pending".equals(first)) {
                t.table = "pending_msgs";
            } else if ("conversations".equals(first)) {
                // Both conversations and conversations/ID give rows of the threads table here. The
                // platform provider answers the first with each thread's latest message and the
                // second with that thread's messages.
                t.table = "threads";
                if (path.size() > 1 && isNumber(path.get(1))) {
                    t.add("_id", path.get(1));
                } else if (path.size() > 1 && "obsolete".equals(path.get(1))) {
                    t.where = "_id NOT IN (SELECT thread_id FROM sms WHERE thread_id IS NOT NULL"
                            + " UNION SELECT thread_id FROM pdu WHERE thread_id IS NOT NULL)";
                }
            } else {
                // Other mms-sms paths the platform serves, such as search or undelivered, throw
                // here.
                throw new IllegalArgumentException("Unknown uri " + uri);
            }
        }
        return t;
    }

    private static String and(String a, String b) {
        if (a == null) {
            return b;
        }
        if (b == null || b.isEmpty()) {
            return a;
        }
        return a + " AND (" + b + ")";
    }

    /** Adds the columns a caller writes that the table does not have yet. */
    private void ensureColumns(String table, ContentValues values) {
        Set<String> columns = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                columns.add(c.getString(1));
            }
        } finally {
            c.close();
        }
        for (String key : values.keySet()) {
            if (!columns.contains(key)) {
                // An unknown column is added to the table, where the platform's store fails the
                // write.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if ("mms-sms".equals(uri.getAuthority()) && "threadID".equals(uri.getLastPathSegment())) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{threadIdFor(uri.getQueryParameters("recipient"))});
            return cursor;
        }
        Target t = target(uri);
        Cursor cursor = db.query(t.table, projection, and(t.where, selection), t.args(selectionArgs), null, null,
                sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), rootOf(uri));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri has a null type here, where the platform's SMS and MMS providers answer a
        // directory or item type for each.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initial) {
        Target t = target(uri);
        ContentValues values = initial == null ? new ContentValues() : new ContentValues(initial);
        if (t.fixedColumn != null) {
            values.put(t.fixedColumn, t.fixedValue);
        }
        if ("sms".equals(t.table)) {
            if (!values.containsKey("date")) {
                values.put("date", System.currentTimeMillis());
            }
            Long threadId = values.getAsLong("thread_id");
            if ((threadId == null || threadId <= 0) && values.getAsString("address") != null) {
                values.put("thread_id", threadIdFor(Collections.singletonList(values.getAsString("address"))));
            }
        } else if ("pdu".equals(t.table) && !values.containsKey("date")) {
            values.put("date", System.currentTimeMillis() / 1000L);
        }
        ensureColumns(t.table, values);
        long id = db.insert(t.table, null, values);
        if (id < 0) {
            return null;
        }
        updateThreads();
        notifyChange(uri);
        if ("part".equals(t.table)) {
            return Uri.parse("content://mms/part/" + id);
        }
        if ("addr".equals(t.table)) {
            return Uri.parse("content://mms/" + t.fixedValue + "/addr/" + id);
        }
        return ContentUris.withAppendedId(rootOf(uri), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri);
        int count;
        if ("threads".equals(t.table)) {
            // a thread goes with its messages
            String where = and(t.where, selection);
            String ids = "SELECT _id FROM threads" + (where == null ? "" : " WHERE " + where);
            db.delete("sms", "thread_id IN (" + ids + ")", t.args(selectionArgs));
            db.delete("pdu", "thread_id IN (" + ids + ")", t.args(selectionArgs));
            count = db.delete("threads", where, t.args(selectionArgs));
        } else {
            count = db.delete(t.table, and(t.where, selection), t.args(selectionArgs));
        }
        if (count > 0) {
            updateThreads();
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri);
        ensureColumns(t.table, values);
        int count = db.update(t.table, values, and(t.where, selection), t.args(selectionArgs));
        if (count > 0) {
            updateThreads();
            notifyChange(uri);
        }
        return count;
    }

    /** Binary part data lives in a file per part, named in its _data column. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Target t = target(uri);
        if (!"part".equals(t.table) || t.where == null) {
            throw new FileNotFoundException(uri.toString());
        }
        long id = ContentUris.parseId(uri);
        // Part files go under mms_parts, named by part id, and _data is set only when a part is
        // opened for writing. The platform's MMS provider names the file when the part row is
        // inserted.
        File dir = new File(getContext().getFilesDir(), "mms_parts");
        dir.mkdirs();
        File file = new File(dir, String.valueOf(id));
        if (mode.contains("w")) {
            ContentValues values = new ContentValues(1);
            values.put("_data", file.getAbsolutePath());
            db.update("part", values, "_id = ?", new String[]{String.valueOf(id)});
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** The thread of these recipients, made (with their canonical addresses) when there is none. */
    private long threadIdFor(List<String> recipients) {
        List<Long> ids = new ArrayList<>();
        for (String recipient : recipients) {
            long id;
            // Recipients match a canonical address only by exact text, where the platform compares
            // phone numbers loosely, so two spellings of one number make two threads here.
            Cursor c = db.query("canonical_addresses", new String[]{"_id"}, "address = ?",
                    new String[]{recipient}, null, null, null);
            try {
                if (c.moveToFirst()) {
                    id = c.getLong(0);
                } else {
                    ContentValues values = new ContentValues(1);
                    values.put("address", recipient);
                    id = db.insert("canonical_addresses", null, values);
                }
            } finally {
                c.close();
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        Collections.sort(ids);
        StringBuilder recipientIds = new StringBuilder();
        for (Long id : ids) {
            if (recipientIds.length() > 0) {
                recipientIds.append(' ');
            }
            recipientIds.append(id);
        }
        Cursor c = db.query("threads", new String[]{"_id"}, "recipient_ids = ?",
                new String[]{recipientIds.toString()}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues(2);
        values.put("recipient_ids", recipientIds.toString());
        values.put("date", System.currentTimeMillis());
        long threadId = db.insert("threads", null, values);
        getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
        return threadId;
    }

    /** Count, date, snippet and read state of each thread, from its messages. */
    private void updateThreads() {
        db.execSQL("UPDATE threads SET message_count ="
                + " (SELECT COUNT(*) FROM sms WHERE sms.thread_id = threads._id AND sms.type != 3)"
                + " + (SELECT COUNT(*) FROM pdu WHERE pdu.thread_id = threads._id AND pdu.msg_box != 3)");
        db.execSQL("UPDATE threads SET read = CASE WHEN"
                + " (SELECT COUNT(*) FROM sms WHERE sms.thread_id = threads._id AND sms.read = 0)"
                + " + (SELECT COUNT(*) FROM pdu WHERE pdu.thread_id = threads._id AND pdu.read = 0) > 0"
                + " THEN 0 ELSE 1 END");
        Cursor c = db.rawQuery("SELECT thread_id, date, snippet FROM"
                + " (SELECT thread_id, date, body AS snippet FROM sms"
                + " UNION ALL SELECT thread_id, date * 1000 AS date, sub AS snippet FROM pdu)"
                + " WHERE thread_id IS NOT NULL ORDER BY date", null);
        try {
            while (c.moveToNext()) {
                ContentValues values = new ContentValues(2);
                values.put("date", c.getLong(1));
                values.put("snippet", c.getString(2));
                db.update("threads", values, "_id = ?", new String[]{c.getString(0)});
            }
        } finally {
            c.close();
        }
    }

    private static Uri rootOf(Uri uri) {
        return Uri.parse("content://" + uri.getAuthority());
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(rootOf(uri), null);
        if (!"mms-sms".equals(uri.getAuthority())) {
            getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
        }
    }
}
