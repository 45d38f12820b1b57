/*
 * Reads and edits contact groups in the Android contacts provider: group rows live under
 * Groups.CONTENT_URI, while membership is a GroupMembership data row linking a raw contact id to a
 * group row id. Static methods do the provider work through ContentHelper and QueryBuilder,
 * reusing ContactsRepository's selection builders. Instances carry the id, title and notes filled
 * by readGroup and load their members lazily. getAllGroups and getGroupsOfContact leave out
 * soft-deleted groups and return GroupComparator order.
 */
package net.velvilia.phonesdk.contacts;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import com.google.gson.Gson;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.velvilia.util.StringUtils;
import net.velvilia.util.database.ContentHelper;
import net.velvilia.util.database.QueryBuilder;
import net.velvilia.util.database.Selection;

public class ContactGroup
{

	public static final Uri GROUPS_URI = ContactsContract.Groups.CONTENT_URI;

	/**
	 * NOTES is read so GroupComparator can sort on it.
	 */
	private static final String[] PROJECTION = { Groups._ID, Groups.TITLE, Groups.NOTES };

	/**
	 * Package-visible so GroupComparator can order titles by Chinese-locale rules.
	 */
	static Collator collator = Collator.getInstance(Locale.CHINA);

	private static Comparator<ContactGroup> comparator = new GroupComparator();

	public long groupId = 0;

	public String title;

	public String notes;

	/**
	 * Raw contact ids of the members, filled on the first getMembers call and not reloaded after
	 * that.
	 */
	public Set<Long> memberIds;

	public ContactGroup(long groupId, String title)
	{
		this.groupId = groupId;
		this.title = title;
	}

	public static int deleteGroup(long id)
	{
		return ContentHelper.deleteById(GROUPS_URI, id);
	}

	/**
	 * contactId is matched against the raw_contact_id column, so it must be a raw contact id.
	 */
	public static int removeGroupMember(long groupId, long contactId)
	{
		Selection selection =
			ContactsRepository.buildDataSelection(contactId, GroupMembership.CONTENT_ITEM_TYPE, GroupMembership.GROUP_ROW_ID, groupId);
		return ContentHelper.deleteWhereSel(ContactsRepository.DATA_URI_ALT, selection);
	}

	public static int renameGroup(long groupId, String groupName)
	{
		return ContentHelper.updateById(GROUPS_URI, groupId, Groups.TITLE, groupName);
	}

	public static long createGroup(String groupName)
	{
		// Returns the id parsed from the URI of the new group row.
		return StringUtils.parseId(ContentHelper.insertFormatted(GROUPS_URI, Groups.TITLE, groupName));
	}

	private static ContactGroup readGroup(Cursor cursor)
	{
		final long id = cursor.getLong(cursor.getColumnIndex(Groups._ID));
		final String name = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
		final ContactGroup group = new ContactGroup(id, name);
		// getColumnIndex gives -1 when the cursor lacks the column, and notes then stay null.
		final int notesIndex = cursor.getColumnIndex(Groups.NOTES);
		group.notes = notesIndex >= 0 ? cursor.getString(notesIndex) : null;
		return group;
	}

	public static void removeMembers(long groupId, Set<Long> ids)
	{
		for (Long id : ids)
		{
			ContactGroup.removeGroupMember(groupId, id);
		}
	}

	public static int setNotes(long groupId, String notes)
	{
		return ContentHelper.updateById(GROUPS_URI, groupId, Groups.NOTES, notes);
	}

	/**
	 * Returns null when no row has that id; soft-deleted groups are not filtered out here.
	 */
	public static ContactGroup getGroupById(long groupId)
	{
		ContactGroup group = null;
		final Cursor cursor = QueryBuilder.from(GROUPS_URI, PROJECTION).whereId(groupId).query();
		if (cursor.moveToFirst())
		{
			group = readGroup(cursor);
		}
		cursor.close();
		return group;
	}

	public static ContactGroup findByTitle(String groupName)
	{
		ContactGroup group = null;
		// Only non-deleted groups match; when titles repeat, the first row the query returns wins.
		Selection selection = Selection.whereEqualsString(Groups.TITLE, groupName).andEqualsZero(Groups.DELETED);
		final Cursor cursor = QueryBuilder.from(GROUPS_URI, PROJECTION).where(selection).query();
		if (cursor.moveToFirst())
		{
			group = readGroup(cursor);
		}
		cursor.close();
		return group;
	}

	/**
	 * Changes the caller's set: ids that are already members are removed from it, then each
	 * remaining raw contact id gets a new membership row. Members that are not in the set keep
	 * their rows.
	 */
	public static void replaceMembers(long groupId, Set<Long> contactIds)
	{
		contactIds.removeAll(getMemberIds(groupId));
		for (Long id : contactIds)
		{
			ContactsRepository.addToGroup(id, groupId);
		}
	}

	public static List<ContactGroup> getAllGroups()
	{
		Selection selection = Selection.whereEqualsZero(Groups.DELETED);
		final Cursor cursor = QueryBuilder.from(GROUPS_URI, PROJECTION).where(selection).query();
		List<ContactGroup> groups = new ArrayList<ContactGroup>(cursor.getCount() + 8);
		while (cursor.moveToNext())
		{
			groups.add(readGroup(cursor));
		}
		cursor.close();
		Collections.sort(groups, comparator);
		return groups;
	}

	/**
	 * Collects the group ids of this raw contact's membership rows, then filters getAllGroups, so
	 * the result keeps that sorted order and leaves out deleted groups.
	 */
	public static List<ContactGroup> getGroupsOfContact(long rawContactId)
	{
		Selection selection = ContactsRepository.buildMimeSelection(rawContactId, GroupMembership.CONTENT_ITEM_TYPE);
		Cursor cursor = QueryBuilder.from(ContactsRepository.DATA_URI_ALT, GroupMembership.GROUP_ROW_ID).where(selection).query();

		Set<Long> groupIds = new HashSet<Long>(64);
		while (cursor.moveToNext())
		{
			groupIds.add(cursor.getLong(0));
		}
		cursor.close();
		List<ContactGroup> result = new ArrayList<ContactGroup>(8);
		for (ContactGroup group : ContactGroup.getAllGroups())
		{
			if (groupIds.contains(group.groupId))
			{
				result.add(group);
			}
		}
		return result;
	}

	public static Set<Long> getMemberIds(long groupId)
	{
		Selection selection =
			Selection.whereEqualsString(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE).andEqualsLong(GroupMembership.GROUP_ROW_ID,
				groupId);
		final Cursor cursor = QueryBuilder.from(ContactsRepository.DATA_URI_ALT, GroupMembership.RAW_CONTACT_ID).where(selection).query();
		Set<Long> members = new HashSet<Long>(cursor.getCount() + 8);
		while (cursor.moveToNext())
		{
			members.add(cursor.getLong(0));
		}
		cursor.close();
		return members;
	}

	/**
	 * Cached after the first call; set memberIds to null to make the next call query again.
	 */
	public Set<Long> getMembers()
	{
		if (memberIds == null)
		{
			memberIds = getMemberIds(groupId);
		}
		return memberIds;
	}

	public int getMemberCount()
	{
		return getMembers().size();
	}

	@Override
	public boolean equals(Object obj)
	{
		// Identity is groupId alone; title and notes are ignored, matching hashCode.
		return obj != null && obj instanceof ContactGroup && this.groupId == ((ContactGroup)obj).groupId;
	}

	@Override
	public int hashCode()
	{
		return (int)groupId;
	}

	@Override
	public String toString()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
