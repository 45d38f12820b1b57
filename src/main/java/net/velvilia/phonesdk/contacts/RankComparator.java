/*
 * Orders contacts by timesContacted, highest first, by computing right minus left; PhoneSearch
 * uses it for every tier sort.
 */
package net.velvilia.phonesdk.contacts;

import java.util.Comparator;

final class RankComparator implements Comparator<Contact> {

  public int compareRank(Contact left, Contact right) {
    return right.timesContacted - left.timesContacted;
  }

  public int compare(Contact left, Contact right) {
    return compareRank(left, right);
  }
}
