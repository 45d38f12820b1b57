/*
 * Converts every row of a call log cursor into a CallRecord appended to a list the caller
 * supplies, with no per-number filtering. getLogsByNumber runs it once for each stored form of a
 * number and sorts the merged list afterwards. The field mapping matches AllCallsReader: numbers
 * are normalized, and the SIM label is read only when dual SIM is enabled with two cards.
 */
package net.velvilia.phonesdk.calllog;

import android.database.Cursor;

import java.util.ArrayList;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.DeviceInfo;
import net.velvilia.util.callback.Consumer;

final class NumberCallsReader implements Consumer<Cursor> {

  final ArrayList results;

  NumberCallsReader(ArrayList results) {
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
    if (DualSimManager.isDualSimEnabled() && DualSimManager.hasTwoSimCards()) {
      icard = cursor.getColumnIndex(DualSimManager.getAdapter().getCallField().name);
    }
    while (cursor.moveToNext()) {
      CallRecord r = new CallRecord();
      String number = cursor.getString(inumber);
      String name = cursor.getString(iname);
      r.rowId = cursor.getLong(iid);
      r.number = StringUtils.normalizePhone(number);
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
      // Non-missed types are always reported as read, so only a missed call can appear unread.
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
