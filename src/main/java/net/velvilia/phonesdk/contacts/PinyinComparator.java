/*
 * Orders contacts by pinyin initials and breaks ties by display name; loadAllContacts sorts its
 * result this way.
 */
package net.velvilia.phonesdk.contacts;

import java.util.Comparator;

import net.velvilia.util.StringUtils;

final class PinyinComparator implements Comparator<Contact>
{

	@Override
	public int compare(Contact first, Contact second)
	{
		return compareByPinyin(first, second);
	}

	public int compareByPinyin(Contact first, Contact second)
	{
		int cmp = StringUtils.compareValues(first.initials, second.initials);
		if (cmp == 0)
		{
			cmp = StringUtils.TEXT_COMPARATOR.compare(first.getDisplayName(), second.getDisplayName());
		}
		return cmp;
	}

}
