package net.velvilia.phonesdk.contacts;

import java.util.Comparator;

/**
 * Higher timesContacted sorts first.
 */
final class RankComparator implements Comparator {

  public int compareRank(Contact left, Contact right) {
    return right.timesContacted - left.timesContacted;
  }

  public int compare(Object object, Object object1) {
    return compareRank((Contact) object, (Contact) object1);
  }
}
