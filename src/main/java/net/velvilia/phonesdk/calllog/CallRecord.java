/*
 * Holds one call log row, filled field by field by the two cursor readers, and adds helpers for
 * display text, call type and the type icon. Its natural order is newest first, because
 * compareByDate negates the date comparison.
 */
package net.velvilia.phonesdk.calllog;

import android.graphics.drawable.Drawable;

import net.velvilia.phonesdk.PhoneArea;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.util.StringUtils;

public class CallRecord implements Comparable {
  public long rowId = 0;
  public String number;
  public String name;
  public long date = 0;
  public int duration = 0;
  public int type = 0;
  public boolean read = true;
  public String simLabel;

  public int compareByDate(CallRecord o) {
    // Negated so that Collections.sort puts later dates first, which getLogsByNumber relies on.
    return -StringUtils.compareLong(date, o.date);
  }

  public String getSimLabel() {
    if (simLabel == null) {
      return "";
    } else {
      return simLabel;
    }
  }

  public boolean hasValidNumber() {
    int len = StringUtils.length(number);
    // A number shorter than 3 characters counts as invalid, and getNumberWithLocation then shows
    // the fixed placeholder text instead.
    return len >= 3;
  }

  public String getDisplayNumber() {
    String dp = null;
    // Falls back in this order: the contact name for the number, the logged name, the number
    // itself if it has at least 3 characters, and finally a fixed placeholder. It never returns
    // null.
    if (StringUtils.notEmpty(number)) {
      dp = ContactsRepository.getNameForNumber(number, null);
    }
    if (dp == null) {
      dp = name;
    }
    if (dp == null && number != null && number.length() >= 3) {
      dp = number;
    }
    if (dp == null) {
      dp = "未知号码";
    }
    return dp;
  }

  public int compareTo(Object o) {
    return compareByDate((CallRecord) o);
  }

  public boolean isIncoming() {
    return type == 1;
  }

  public boolean isMissed() {
    return type == 3;
  }

  public String getNumberWithLocation() {
    if (hasValidNumber()) {
      String area = PhoneArea.getArea(number);
      return number + "  " + area;
    } else {
      return "未知号码";
    }
  }

  /**
   * Type 1 gives the incoming icon, 2 the outgoing icon and 3 the missed icon; any other type
   * returns null.
   */
  public Drawable getIcon() {
    Drawable icon = null;
    if (type == 1) {
      icon = CallLogHelper.incomingIcon.get();
    } else if (type == 2) {
      icon = CallLogHelper.outgoingIcon.get();
    } else if (type == 3) {
      icon = CallLogHelper.missedIcon.get();
    }
    return icon;
  }

  public int hashCode() {
    // Derived from rowId alone, cast to int.
    return (int) rowId;
  }

}
