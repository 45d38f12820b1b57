/*
 * Runs call log queries against the system provider: counting unread missed calls after a time,
 * per-number read, update and delete, and loading the whole log. Per-number methods first call
 * storedForms, which scans the stored numbers and keeps those that normalize to the same string as
 * the input. They then issue one query, update or delete for each form found. loadAllLogs replaces
 * the static list that getCachedLogs hands out.
 */
package net.velvilia.phonesdk.calllog;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.velvilia.util.LazyValue;
import net.velvilia.util.LogUtil;
import net.velvilia.util.Stopwatch;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.DeviceInfo;
import net.velvilia.util.database.ContentHelper;
import net.velvilia.util.database.QueryBuilder;
import net.velvilia.util.database.Selection;

/**
 * Reads, counts and deletes call log rows; loadAllLogs keeps its result as a process-wide cache.
 */
public class CallLogHelper {

  public final static Uri CALL_LOG_URI = CallLog.Calls.CONTENT_URI;
  /**
   * Written only by loadAllLogs; the delete and mark-read methods here leave it as it was.
   */
  private static ArrayList<CallRecord> cachedLogs = null;
  /**
   * CallRecord.getIcon chooses one of these three by call type.
   */
  static LazyValue<Drawable> outgoingIcon = new OutgoingIconLoader();
  static LazyValue<Drawable> incomingIcon = new IncomingIconLoader();
  static LazyValue<Drawable> missedIcon = new MissedIconLoader();

  public static int getMissedCallCount() {
    return MissedCalls.getNewMissedCount();
  }

  public static int countSince(long date) {
    // Counts type 3 rows, which CallRecord.isMissed treats as missed, with a date strictly after
    // the argument. On SDK 14 and above only rows with is_read 0 count, so marking calls read
    // lowers the result.
    Selection sc = Selection.whereEqualsInt("type", 3).andGreater("date", date);
    if (DeviceInfo.sdkVersion >= 14) {
      sc.andEqualsLong("is_read", 0L);
    }
    return QueryBuilder.from(CALL_LOG_URI).where(sc).count();
  }

  /**
   * The numbers as stored (with separators or not) that the readers show as this number.
   */
  static Set<String> storedForms(String number) {
    Set<String> forms = new HashSet<>();
    // Reads the number column of every row and normalizes both sides on each pass, so the cost
    // grows with the log size. Because the set drops repeated stored strings, each form gets only
    // one update, delete or query.
    for (String stored : QueryBuilder.from(CALL_LOG_URI, "number").stringSet()) {
      if (StringUtils.normalizePhone(stored).equals(StringUtils.normalizePhone(number))) {
        forms.add(stored);
      }
    }
    return forms;
  }

  /**
   * Targets only rows for this number whose is_read is still 0, passing is_read and 1 as the
   * column and value.
   */
  public static void markReadByNumber(String number) {
    for (String stored : storedForms(number)) {
      ContentHelper.updateColumn(CALL_LOG_URI,
          "is_read", 1,
          Selection.whereEqualsInt("is_read", 0).andEqualsText("number", stored));
    }
  }

  /**
   * Adds up the rows deleted for each stored form; the result is 0 when no form matches.
   */
  public static int deleteByNumber(String number) {
    int count = 0;
    for (String stored : storedForms(number)) {
      count += ContentHelper.deleteByColumn(CALL_LOG_URI, "number", stored);
    }
    return count;
  }

  public static void markAllMissedRead() {
    LogUtil.debug("未接电话标记已读");
    // Clears the unread flag on every row, whatever its number or type.
    ContentHelper.updateColumn(CALL_LOG_URI,
        "is_read", 1,
        Selection.whereEqualsInt("is_read", 0));
  }

  public static ArrayList<CallRecord> getCachedLogs() {
    // Loads the log only on first use. After that it returns the same list until another
    // loadAllLogs replaces it.
    if (cachedLogs == null) {
      loadAllLogs();
    }
    return cachedLogs;
  }

  /**
   * Keeps every call for the number, newest first, whichever form it is stored in.
   */
  public static ArrayList<CallRecord> getLogsByNumber(String number) {
    ArrayList<CallRecord> results = new ArrayList<>(64);
    for (String stored : storedForms(number)) {
      QueryBuilder.
      from(CALL_LOG_URI).where(Selection.whereEqualsString("number", stored)).orderBy(
          "date DESC").forEach(new NumberCallsReader(results));
    }
    // Each per-form query is already in date-descending order; this merges them into one
    // newest-first list through CallRecord.compareTo.
    Collections.sort(results);
    return results;
  }

  public static ArrayList<CallRecord> loadAllLogs() {
    Stopwatch sw = new Stopwatch();
    ArrayList<CallRecord> results = new ArrayList<>(256);
    // The date-descending order is what lets AllCallsReader keep the newest record for each
    // number.
    QueryBuilder.from(CALL_LOG_URI).orderBy("date DESC").
        forEach(new AllCallsReader(results));
    sw.logElapsed(300L, "load all call logs");
    cachedLogs = results;
    return results;
  }


}
