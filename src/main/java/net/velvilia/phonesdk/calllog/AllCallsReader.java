/*
 * Turns a call log cursor into CallRecord objects appended to a list the caller supplies, keeping
 * one record per normalized number. loadAllLogs hands it a cursor sorted by date descending, so
 * the first row seen for a number is the newest one and later rows for that number are skipped.
 * Rows with an empty number are never deduplicated, so each of them is kept. Column indexes are
 * looked up once before the loop.
 */
package net.velvilia.phonesdk.calllog;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.DeviceInfo;
import net.velvilia.util.callback.Consumer;

final class AllCallsReader implements Consumer<Cursor> {

  /**
   * The caller's list; the caller reads the records from it after accept returns.
   */
  final ArrayList results;

  AllCallsReader(ArrayList results) {
    this.results = results;
  }

  @Override
  public void accept(Cursor cursor) {
    int iid = cursor.getColumnIndex("_id");
    int inumber = cursor.getColumnIndex("number");
    int idate = cursor.getColumnIndex("date");
    int iduration = cursor.getColumnIndex("duration");
    int itype = cursor.getColumnIndex("type");
    int iname = cursor.getColumnIndex("name");
    cursor.getColumnIndex("new");
    int iread = cursor.getColumnIndex("is_read");
    int icard = -1;
    // The SIM column is read only with dual SIM enabled and two cards present; otherwise simLabel
    // stays null and getSimLabel returns "".
    if (DualSimManager.isDualSimEnabled() && DualSimManager.hasTwoSimCards()) {
      icard = cursor.getColumnIndex(DualSimManager.getAdapter().getCallField().name);
    }
    // Holds the normalized numbers already emitted, so two rows whose numbers normalize to the
    // same string produce only the first record in cursor order.
    HashSet set = new HashSet<>(256);
    while (cursor.moveToNext()) {
      String number = StringUtils.normalizePhone(cursor.getString(inumber));
      // keep only the newest entry per number
      if (StringUtils.notEmpty(number)) {
        if (!set.add(number)) {
          continue;
        }
      }
      CallRecord r = new CallRecord();

      String name = cursor.getString(iname);
      r.rowId = cursor.getLong(iid);
      r.number = number;
      r.date = cursor.getLong(idate);
      r.duration = cursor.getInt(iduration);
      r.type = cursor.getInt(itype);
      r.name = name;
      r.read = true;
      // is_read is used only when the column exists and the SDK is 14 or higher; otherwise read
      // keeps its default of true.
      if (iread >= 0 && DeviceInfo.sdkVersion >= 14) {
        r.read = cursor.getInt(iread) != 0;
      }
      // Only missed calls can stay unread, so an incoming call stored with is_read 0 is still
      // reported as read.
      if (!r.isMissed()) {
        r.read = true;
      }
      if (icard >= 0) {
        String simValue = cursor.getString(icard);
        r.simLabel = DualSimManager.getCallSimLabel(simValue);
      }
      results.add(r);
    }
  }
}
