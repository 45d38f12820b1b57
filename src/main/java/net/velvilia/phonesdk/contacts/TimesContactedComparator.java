/*
 * Orders contacts by timesContacted, most first: 5 against 2 gives -(5 - 2) = -3, so the contact
 * with 5 sorts ahead.
 */
package net.velvilia.phonesdk.contacts;

import java.util.Comparator;

final class TimesContactedComparator implements Comparator<Contact>
{

	@Override
	public int compare(Contact first, Contact second)
	{
		return compareByTimes(first, second);
	}

	public int compareByTimes(Contact first, Contact second)
	{
		return -(first.timesContacted - second.timesContacted);
	}

}
