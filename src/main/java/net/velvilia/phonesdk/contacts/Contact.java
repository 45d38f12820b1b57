/*
 * Holds one phone-number entry of a device contact as built by ContactsRepository: a raw contact
 * with several numbers becomes several Contact objects that share rawContactId, each with its own
 * key and the other numbers in extraPhones. The same class also stands for list section headers
 * when sectionHeader is non-zero. Most methods pass rawContactId to ContactsRepository or
 * ContactGroup, so they act on the whole raw contact; delete and the phone calls act on one
 * number. Equality and hashing use rawContactId plus key, so entries for different numbers of one
 * contact stay distinct in sets.
 */
package net.velvilia.phonesdk.contacts;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.velvilia.ui.widget.Searchable;
import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.JsonUtil;
import net.velvilia.util.StringUtils;

public class Contact implements Comparable<Contact>, Searchable
{

	/**
	 * Load-order counter set by loadAllContacts, starting at 1; headers get 0 and getContact gives
	 * 1.
	 */
	public long uid = 0;

	public long contactId = 0;

	public long rawContactId = 0;

	public String displayName = "";

	public String key = "";

	public int timesContacted = 0;

	public long lastTimeContacted = 0;

	public boolean starred = false;

	/**
	 * Pinyin of displayName from PinyinHelper.toPinyin; getSectionKey reads its first char.
	 */
	public String name;

	/**
	 * name with all whitespace removed, e.g. "zhang san" becomes "zhangsan"; getPinyinT9 encodes
	 * it.
	 */
	public String pinyinCompact;

	/**
	 * First letter of each space-separated word of name, e.g. "zs"; PinyinComparator sorts on it
	 * first.
	 */
	public String initials;

	/**
	 * Non-zero only for rows made by createSectionHeader; isHeader tests this.
	 */
	public char sectionHeader = 0;

	/**
	 * Other normalized numbers of the same raw contact, never including key; null when the contact
	 * has one number.
	 */
	public Set<String> extraPhones;

	Contact(int uid)
	{
		this.uid = uid;
	}

	/**
	 * The header has uid 0 and default data fields; only sectionHeader marks it.
	 */
	public static Contact createSectionHeader(char key)
	{
		Contact contact = new Contact(0);
		contact.sectionHeader = key;
		return contact;
	}

	/**
	 * groupId is a group row id; the membership data row of this raw contact for that group is
	 * deleted.
	 */
	public int removeFromGroup(long groupId)
	{
		return ContactsRepository.removeFromGroup(rawContactId, groupId);
	}

	public int compareByName(Contact second)
	{
		return StringUtils.TEXT_COMPARATOR.compare(getDisplayName(), second.getDisplayName());
	}

	public int setStarred(boolean favor)
	{
		return ContactsRepository.setStarred(rawContactId, favor);
	}

	public long addEmail(String email)
	{
		return ContactsRepository.addEmail(rawContactId, email);
	}

	public String getLabel()
	{
		// E.g. displayName "Li" with key "13800" gives "Li(13800)"; an empty or null name gives
		// just "13800".
		return displayName == null || displayName.length() == 0 ? key : displayName + "(" + key + ")";
	}

	/**
	 * Builds the entry for another number of this raw contact: fields are copied, key becomes
	 * extraPhone and extraPhones becomes this entry's numbers minus extraPhone. E.g. key A with
	 * extras {B, C} and extraPhone B gives key B with extras {A, C}. extraPhones must be non-null;
	 * loadAllContacts calls this only then.
	 */
	public Contact copyWithPhone(int uid, String extraPhone)
	{
		final Contact contact = new Contact(uid);
		contact.contactId = this.contactId;
		contact.rawContactId = this.rawContactId;
		contact.displayName = this.displayName;
		contact.key = extraPhone;
		contact.name = this.name;
		contact.initials = this.initials;
		contact.pinyinCompact = this.pinyinCompact;
		contact.timesContacted = this.timesContacted;
		contact.starred = this.starred;
		contact.extraPhones = new HashSet<String>();
		contact.extraPhones.addAll(this.extraPhones);
		// key here is this.key, the original number; the next line drops the copy's own number.
		contact.extraPhones.add(key);
		contact.extraPhones.remove(contact.key);
		return contact;
	}

	public int deleteEmail(String email)
	{
		return ContactsRepository.deleteEmail(rawContactId, email);
	}

	public long addToGroup(long id)
	{
		return ContactsRepository.addToGroup(rawContactId, id);
	}

	public String getPinyinT9()
	{
		return T9CodeLoader.encode(pinyinCompact);
	}

	public long addPhone(String phoneNumber)
	{
		return ContactsRepository.addPhone(rawContactId, phoneNumber);
	}

	public String getInitialsT9()
	{
		return T9CodeLoader.encode(initials);
	}

	public int deletePhone(String number)
	{
		return ContactsRepository.deletePhone(rawContactId, number);
	}

	public List<ContactGroup> getGroups()
	{
		return ContactGroup.getGroupsOfContact(rawContactId);
	}

	public int updateName(String newName)
	{
		return ContactsRepository.updateName(rawContactId, newName);
	}

	public List<ContactEntry> getEmails()
	{
		return ContactsRepository.getEmails(rawContactId);
	}

	public long addName(String name)
	{
		return ContactsRepository.addName(rawContactId, name);
	}

	public List<ContactEntry> getPhones()
	{
		return ContactsRepository.getPhones(rawContactId);
	}

	public String getGroupNames()
	{
		// Joins the titles of this raw contact's groups with the "," separator given here.
		FastStringBuilder builder = new FastStringBuilder(128, ",", "");
		for (ContactGroup group : getGroups())
		{
			builder.appendItem(group.title);
		}
		return builder.toString();
	}

	// deletes only this number if the contact has other numbers, else the whole raw contact
	public int delete()
	{
		if (extraPhones != null && extraPhones.size() > 0)
		{
			return ContactsRepository.deletePhone(rawContactId, key);
		}
		return ContactsRepository.deleteRawContact(rawContactId);
	}

	@Override
	public int hashCode()
	{
		// Hashes on the phone key. Entries without a key hash on the raw contact, as equals compares.
		return StringUtils.notEmpty(key) ? key.hashCode() : (int)rawContactId;
	}

	public String getDisplayName()
	{
		// Falls back to the number so unnamed entries still display and sort.
		return displayName == null || displayName.length() == 0 ? key : displayName;
	}

	public char getSectionChar()
	{
		return sectionHeader;
	}

	public boolean isHeader()
	{
		return sectionHeader != 0;
	}

	public boolean isContact()
	{
		return !isHeader();
	}

	@Override
	public char getSectionKey()
	{
		// Headers return their own char; contacts use the first char of the pinyin name.
		if (sectionHeader != 0)
		{
			return sectionHeader;
		}
		else
		{
			char ch = StringUtils.firstChar(name, (char)0);
			// Anything outside 'A'..'Z', including lowercase letters and the default 0 for a
			// missing char, is grouped under '#'.
			if (ch < 'A' || ch > 'Z')
			{
				ch = '#';
			}
			return ch;
		}
	}

	@Override
	public String toString()
	{
		return JsonUtil.toJson(this);
	}

	@Override
	public int compareTo(Contact second)
	{
		return compareByName(second);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Contact)
		{
			final Contact that = (Contact)obj;
			// Same fields as hashCode: one raw contact and one number.
			return this.rawContactId == that.rawContactId && StringUtils.compareValues(this.key, that.key) == 0;
		}
		else
		{
			return false;
		}
	}

}
