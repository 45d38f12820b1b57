/*
 * Keeps the time of the last missed-call check in preferences under call_missed and counts the
 * missed calls that came after it. notifyMissed shows a notification and moves the check time
 * forward when there are any, and cancels the notification otherwise.
 */
package net.velvilia.phonesdk.calllog;

import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.util.PrefsStore;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.NotificationHelper;

public class MissedCalls {
  
  static {
    // Registers the stamper under missed_from when the class is first initialized.
    StringUtils.register("missed_from", new MissedCallStamper());
  }
  
  public static int getNewMissedCount() {
    PrefsStore sp = PrefsStore.getInstance();
    // Defaults to 0, so before any save every matching missed call is counted.
    long missedFrom = sp.getLong("call_missed", 0L);
    return CallLogHelper.countSince(missedFrom);
  }

  public static void saveLastCheckTime(long time) {
    PrefsStore sp = PrefsStore.getInstance();
    sp.put("call_missed", Long.valueOf(time));
    sp.commit();
  }

  public static int notifyMissed() {
    int count = getNewMissedCount();
    if (count > 0) {
      // Saving the current time stops these same calls from being counted by the next check.
      saveLastCheckTime(System.currentTimeMillis());
      NotificationHelper.create(9 + 894).text("有电话未接")
          .contentIntent(UnReadManager.activityClass, null).show();
    } else {
      NotificationHelper.cancel(9 + 894);
    }
    return count;
  }

  public static void cancelMissedNotification() {
    NotificationHelper.cancel(9 + 894);
  }
}
