/*
 * Orders contacts by lastTimeContacted, latest first; equal times compare as 0, so a stable sort
 * such as Collections.sort keeps their order.
 */
package net.velvilia.phonesdk.contacts;

import java.util.Comparator;

final class LastContactedComparator implements Comparator<Contact>
{

	@Override
	public int compare(Contact first, Contact second)
	{
		return compareByLastContacted(first, second);
	}

	public int compareByLastContacted(Contact first, Contact second)
	{
		// most recently contacted first
		return first.lastTimeContacted < second.lastTimeContacted ? 1 : (first.lastTimeContacted > second.lastTimeContacted ? -1 : 0);
	}

}
