/*
 * Task that refreshes the repository's cached contact list; contactWatcher uses it as its enter
 * action.
 */
package net.velvilia.phonesdk.contacts;

final class ContactListRefresher implements Runnable
{
	@Override
	public void run()
	{
		ContactsRepository.contactListCache.refresh();
	}
}
