/*
 * Orders groups by notes in reverse order, then by title with the Chinese-locale collator;
 * getAllGroups sorts with it.
 */
package net.velvilia.phonesdk.contacts;

import java.util.Comparator;

import net.velvilia.util.StringUtils;

final class GroupComparator implements Comparator<ContactGroup>
{

	@Override
	public int compare(ContactGroup first, ContactGroup second)
	{
		return compareGroups(first, second);
	}

	public int compareGroups(ContactGroup first, ContactGroup second)
	{
		// Negated, so larger notes values sort first.
		int cmp = -StringUtils.compareValues(first.notes, second.notes);
		if (cmp == 0)
		{
			cmp = ContactGroup.collator.compare(first.title, second.title);
		}
		return cmp;
	}

}
