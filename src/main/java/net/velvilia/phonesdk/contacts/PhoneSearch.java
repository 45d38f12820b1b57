/*
 * Searches contacts for a query and returns the hits in tiers. Each pass collects contacts that
 * are not yet matched, tracked by uid. Most passes then sort their tier by contact count and
 * append it to the result, so a stronger kind of match comes before a weaker one. searchNumber
 * compares T9 digit strings of pinyin and initials, and the contact key. searchIn chooses digit,
 * letter or plain-text passes from the characters of the query.
 */
package net.velvilia.phonesdk.contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.StringUtils;

public class PhoneSearch {


  /**
   * Puts the most-contacted contacts first. It has no fields, so this one instance serves every
   * sort.
   */
  static Comparator<Contact> rankComparator = new RankComparator() ;

  /**
   * 搜索联系人
   *
   * @param raw 号码，汉字或拼音
   */
  public static List<Contact> searchNumber(String raw) {
    ArrayList<Contact> ret = new ArrayList<Contact>(512);
    // Input without text returns the empty list.
    if (StringUtils.hasText(raw)) {
      raw = raw.trim();
      int rawlen = raw.length();
      char ch0 = raw.charAt(0);
      FastStringBuilder sb = new FastStringBuilder(32);
      char[] s = raw.toCharArray();
      // Builds a subsequence pattern. For the query 23 it is \Q2\E.*\Q3\E.*, so find matches any
      // text where 2 is followed, anywhere later, by 3.
      for (char c : s) {
        sb.appendStrings(Pattern.quote(String.valueOf(c)));
        sb.appendStrings(".*");
      }
      Pattern ptr = Pattern.compile(sb.toString());
      HashSet<Long> found = new HashSet<Long>();
      List<Contact> contacts = ContactsRepository.getContacts();
      ArrayList<Contact> tmp = new ArrayList<Contact>(256);
      // A query starting with 1 skips all pinyin passes, which leaves only the key pass below.
      if (ch0 != '1') {
        for (Contact contact : contacts) {
          String initials = contact.getInitialsT9();
          if (initials != null) {
            // Tier one: the contact's T9 initials equal the whole query.
            if (initials.equals(raw)) {
              tmp.add(contact);
              found.add(contact.uid);
            }
          }
        }

        for (Contact contact : contacts) {
          if (!found.contains(contact.uid)) {
            String pinyin = contact.getPinyinT9();
            String initials = contact.getInitialsT9();
            if (pinyin != null && initials != null) {
              // Still tier one: the query starts with the initials, and the rest of the query is
              // matched against the tail of the pinyin. For a name such as "Li Na", the last space
              // is at 2, so lastSpace becomes 3 and passLen is 2. With a 6-character pinyin,
              // check2 is pinyin.substring(5), its last character, and it must start with the
              // query text left after the initials.
              if (raw.startsWith(initials) && contact.name != null) {
                int lastSpace = contact.name.lastIndexOf(' ');
                if (lastSpace > 0) {
                  lastSpace += 1;
                  int passLen = contact.name.length() - lastSpace;
                  if (passLen > 0 && pinyin.length() > passLen) {
                    String check1 = raw.substring(initials.length());
                    String check2 = pinyin.substring(pinyin.length() - passLen + 1);
                    if (check2.startsWith(check1)) {
                      tmp.add(contact);
                      found.add(contact.uid);
                    }
                  }
                }
              }
            }
          }
        }

        // Exact-initials and initials-plus-tail matches are sorted together as one tier.
        sortByRank(tmp);
        ret.addAll(tmp);
        tmp.clear();


        for (Contact contact : contacts) {
          if (!found.contains(contact.uid)) {
            String pinyin = contact.getPinyinT9();
            String initials = contact.getInitialsT9();
            // Tier two: the query is a prefix of the T9 pinyin or initials.
            if (pinyin.startsWith(raw) ||
                initials.startsWith(raw)) {
              tmp.add(contact);
              found.add(contact.uid);
            }
          }
        }
        sortByRank(tmp);
        ret.addAll(tmp);
        tmp.clear();

        for (Contact contact : contacts) {
          if (!found.contains(contact.uid)) {
            String pinyin = contact.getPinyinT9();
            String initials = contact.getInitialsT9();
            // Tier three: the query appears anywhere in the T9 pinyin or initials.
            if (pinyin.contains(raw)
                || initials.contains(raw)) {
              tmp.add(contact);
              found.add(contact.uid);
            }
          }
        }
        sortByRank(tmp);
        ret.addAll(tmp);
        tmp.clear();

      }

      // A single-character query stops here, so the key and subsequence passes need at least two
      // characters.
      if (rawlen >= 2) {
        for (Contact contact : contacts) {
          // Key substring tier; it also runs for queries that start with 1.
          if (!found.contains(contact.uid) && contact.key != null && contact.key.contains(raw)) {
            tmp.add(contact);
            found.add(contact.uid);
          }
        }

        sortByRank(tmp);
        ret.addAll(tmp);
        tmp.clear();

        if (ch0 != '1') {
          for (Contact contact : contacts) {
            if (!found.contains(contact.uid)) {
              String pinyin = contact.getPinyinT9();
              if (pinyin != null) {
                // Last tier: the query's characters appear in order within the T9 pinyin, with any
                // gaps between them.
                Matcher match = ptr.matcher(pinyin);
                if (match.find()) {
                  tmp.add(contact);
                  found.add(contact.uid);
                }
              }
            }
          }

          sortByRank(tmp);
          ret.addAll(tmp);
          tmp.clear();
        }
      }
    }
    return ret;
  }



  /**
   * 联系人模糊搜索，含较复杂排序算法
   *
   * @param contacts 待搜索的联系人集合
   * @param raw      英文或汉字
   * @return 新的有序的联系人列表
   */
  public static List<Contact> searchIn(List<Contact> contacts, String raw) {
    ArrayList<Contact> ret = new ArrayList<Contact>(512);
    // For an empty query the method returns the contacts argument itself, neither filtered nor
    // sorted.
    if (!StringUtils.isEmpty(raw)) {
      raw = raw.trim();
      FastStringBuilder sb = new FastStringBuilder(32);
      // The pattern is built from the upper-cased query, and regex matching is case-sensitive, so
      // it matches only upper-case letters in pinyinCompact.
      char[] s = raw.toUpperCase(Locale.getDefault()).toCharArray();
      for (char c : s) {
        sb.appendStrings(Pattern.quote(String.valueOf(c)));
        sb.appendStrings(".*");
      }
      Pattern ptr = Pattern.compile(sb.toString());
      // Null contacts means searching every contact in the repository.
      if (contacts == null) {
        contacts = ContactsRepository.getContacts();
      }
      // Digit query: key hits and display-name hits are gathered first and then sorted as one
      // group, so a display-name hit can outrank a key hit.
      if (StringUtils.isDigits(raw)) {
        HashSet<Long> found = new HashSet<Long>(512);
        //按Key匹配
        for (Contact contact : contacts) {
          if (contact.key != null && contact.key.contains(raw)) {
            ret.add(contact);
            found.add(contact.uid);
          }
        }
        //按摘要匹配
        for (Contact contact : contacts) {
          if (!found.contains(contact.uid) && contact.displayName != null && contact.displayName.contains(raw)) {
            ret.add(contact);
            found.add(contact.uid);
          }
        }
        sortByRank(ret);
        contacts = ret;
      } else if (StringUtils.isLetters(raw)) {
        HashSet<Long> found = new HashSet<Long>(512);
        String up = raw.toUpperCase(Locale.getDefault());
        ArrayList<Contact> tmp = new ArrayList<Contact>(128);
        for (Contact contact : contacts) {
          // Letter query, tier one: initials equal to the upper-cased query, then initials that
          // start with it.
          if (!found.contains(contact.uid) && contact.initials != null && contact.initials.equals(up)) {
            tmp.add(contact);
            found.add(contact.uid);
          }
        }
        for (Contact contact : contacts) {
          if (!found.contains(contact.uid) && contact.initials != null && contact.initials.startsWith(up)) {
            tmp.add(contact);
            found.add(contact.uid);
          }
        }
        for (Contact contact : contacts) {
          if (!found.contains(contact.uid) && contact.pinyinCompact != null && contact.initials != null) {
            Matcher m = ptr.matcher(contact.pinyinCompact);
            // Also tier one: the pattern matches pinyinCompact, and the query starts with the
            // contact's full initials.
            if (m.find()
                && up.startsWith(contact.initials)) {
              tmp.add(contact);
              found.add(contact.uid);
            }
          }
        }
        sortByRank(tmp);
        ret.addAll(tmp);
        tmp.clear();
        //模糊匹配
        for (Contact contact : contacts) {
          if (!found.contains(contact.uid) && contact.pinyinCompact != null) {
            Matcher m = ptr.matcher(contact.pinyinCompact);
            if (m.find()) {
              tmp.add(contact);
              found.add(contact.uid);
            }
          }
        }
        // The leading space matches a word inside the name. For the query an this is " AN", which
        // is found in a name such as "LI ANNA".
        String ss = " " + up;
        for (Contact contact : contacts) {
          if (!found.contains(contact.uid) && contact.name != null && contact.name.contains(ss)) {
            tmp.add(contact);
            found.add(contact.uid);
          }
        }
        for (Contact contact : contacts) {
          if (!found.contains(contact.uid)) {
            // Compares the display name with the raw query, not the upper-cased form.
            if (contact.displayName != null && contact.displayName.contains(raw)) {
              tmp.add(contact);
              found.add(contact.uid);
            }
          }
        }
        sortByRank(tmp);
        ret.addAll(tmp);
        tmp.clear();

        contacts = ret;
      } else {

        // Any other text gets a single display-name substring pass; with only one pass, no uid set
        // is needed.
        for (Contact contact : contacts) {
          if (contact.displayName != null && contact.displayName.contains(raw)) {
            ret.add(contact);
          }
        }
        sortByRank(ret);
        contacts = ret;
      }
    }
    // For any non-empty query this is ret, not the argument.
    return contacts;
  }

  private static void sortByRank(ArrayList<Contact> tmp) {
    // Sorts in place, most contacted first; Collections.sort is stable, so equal counts keep the
    // order in which the pass found them.
    Collections.sort(tmp, rankComparator);
  }


  /**
   * 在全部联系人中搜索
   *
   * @param txt 英文或汉字
   */
  public static List<Contact> searchAll(String txt) {
    return searchIn(ContactsRepository.getContacts(), txt);
  }

}
