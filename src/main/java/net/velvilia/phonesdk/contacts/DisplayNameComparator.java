/*
 * Orders contacts by display name, or by number when unnamed, using the shared text comparator;
 * Contact.compareTo orders them the same way.
 */
package net.velvilia.phonesdk.contacts;

import java.util.Comparator;

import net.velvilia.util.StringUtils;

final class DisplayNameComparator implements Comparator<Contact>
{

	@Override
	public int compare(Contact first, Contact second)
	{
		return compareByName(first, second);
	}

	public int compareByName(Contact first, Contact second)
	{
		return StringUtils.TEXT_COMPARATOR.compare(first.getDisplayName(), second.getDisplayName());
	}

}
