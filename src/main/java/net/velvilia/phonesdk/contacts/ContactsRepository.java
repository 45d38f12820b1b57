/*
 * Reads and writes device contacts through the Android contacts provider's Data and RawContacts
 * tables. loadAllContacts turns name and phone data rows into one Contact per phone number, sorted
 * by pinyin initials. The result lives in contactListCache, which getContacts serves and
 * contactWatcher is set up to refresh. The same pass fills contactsByKey and PhoneNames for
 * lookups by number. The write helpers insert, update or delete Data rows selected by raw contact
 * id plus mimetype; Contact and ContactGroup call into them.
 */
package net.velvilia.phonesdk.contacts;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.velvilia.sms.PhoneNames;
import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.LazyValue;
import net.velvilia.util.LogUtil;
import net.velvilia.util.Stopwatch;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.database.Condition;
import net.velvilia.util.database.ContentHelper;
import net.velvilia.util.database.QueryBuilder;
import net.velvilia.util.database.Selection;
import net.velvilia.util.watch.DataWatcher;

@SuppressLint("UseSparseArrays")
public class ContactsRepository
{

	public static final Uri DATA_URI = Data.CONTENT_URI;



	public static final Uri RAW_CONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;

	/**
	 * Same URI as DATA_URI; writes and per-contact queries use this name.
	 */
	public static final Uri DATA_URI_ALT = Data.CONTENT_URI;

	public final static Comparator<Contact> DISPLAY_NAME_COMPARATOR = new DisplayNameComparator();

	public final static Comparator<Contact> PINYIN_COMPARATOR = new PinyinComparator();

	public final static Comparator<Contact> TIMES_CONTACTED_COMPARATOR = new TimesContactedComparator();

	public final static Comparator<Contact> LAST_CONTACTED_COMPARATOR = new LastContactedComparator();

	/**
	 * Columns read by readContact; the Phone constants also serve name rows, since they name
	 * columns of the shared Data view.
	 */
	private static String[] PROJECTION =
		{ Phone._ID, Phone.CONTACT_ID, Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.TIMES_CONTACTED, Phone.LAST_TIME_CONTACTED, Phone.STARRED, Phone.MIMETYPE, Phone.TYPE, Phone.NUMBER, Phone.LABEL, };

	/**
	 * Keyed by normalized phone number and replaced by each loadAllContacts, so numbers of deleted
	 * contacts drop out.
	 */
	private static Map<String, Contact> contactsByKey = new HashMap<String, Contact>(512);

	/**
	 * Shared scratch buffer, which is why updatePinyin is synchronized.
	 */
	private static FastStringBuilder pinyinBuilder = new FastStringBuilder(16);

	static LazyValue<List<Contact>> contactListCache = new ContactListCache();

	/**
	 * Built to watch DATA_URI and to run ContactListRefresher through its enter hook.
	 */
	static DataWatcher contactWatcher = DataWatcher.create(100).watchUris(DATA_URI).addClass(ContactsRepository.class)
		.setOnEnter(new ContactListRefresher());

	public static int removeFromGroup(long rawContactId, long groupId)
	{
		return deleteLongData(rawContactId, GroupMembership.CONTENT_ITEM_TYPE, GroupMembership.GROUP_ROW_ID, groupId);
	}

	public static int setStarred(long rawContactId, boolean favor)
	{
		// Writes STARRED on the raw contact row itself, as 1 or 0.
		return ContentHelper.updateColumn(StringUtils.appendId(RAW_CONTACTS_URI, rawContactId), RawContacts.STARRED, favor ? 1 : 0);
	}

	public static long addName(long rawContactId, String name)
	{
		return insertData(rawContactId, StructuredName.CONTENT_ITEM_TYPE, Data.DATA1, name);
	}

	/**
	 * Inserts one Data row with a long column and a string column, e.g. phone type plus number,
	 * and returns the id parsed from the new row URI.
	 */
	private static long insertDataWithValue(long rawContactId, String mimetype, String valueKey, long value, String otherKey, String other)
	{
		ContentValues values = new ContentValues(4);
		values.put("raw_contact_id", rawContactId);
		values.put("mimetype", mimetype);
		values.put(valueKey, value);
		values.put(otherKey, other);
		return StringUtils.parseId(ContentHelper.insertRow(DATA_URI_ALT, values));
	}

	public static long insertData(long rawContactId, String mimetype, String key, String value)
	{
		ContentValues values = new ContentValues(4);
		values.put("raw_contact_id", rawContactId);
		values.put("mimetype", mimetype);
		values.put(key, value);
		return StringUtils.parseId(ContentHelper.insertRow(DATA_URI_ALT, values));
	}

	/**
	 * Creates a raw contact with no account, then adds a name row, one phone row per number (type
	 * mobile), one email row per address (type work) and one membership row per group id. A null
	 * or empty name or set is skipped. Returns the raw contact id.
	 */
	public static long createContact(String name, Set<String> phones, Set<String> emails, Set<Long> groups)
	{
		long rawContactId = createRawContact();
		if (StringUtils.notEmpty(name))
		{
			addName(rawContactId, name);
		}
		if (StringUtils.hasElements(phones))
		{
			for (String phone : phones)
			{
				addPhone(rawContactId, phone);
			}
		}
		if (StringUtils.hasElements(emails))
		{
			for (String email : emails)
			{
				addEmail(rawContactId, email);
			}
		}
		if (StringUtils.hasElements(groups))
		{
			for (Long groupId : groups)
			{
				addToGroup(rawContactId, groupId);
			}
		}

		return rawContactId;
	}

	public static String getNameForNumber(String number, String defaultName)
	{
		return PhoneNames.resolve(number, defaultName);
	}

	/**
	 * Reads every Data row of one raw contact into a single Contact with uid 1. When there are no
	 * rows, rawContactId stays 0 and the name and key stay empty. Unlike loadAllContacts, extra
	 * numbers are not split into copies.
	 */
	public static Contact getContact(long rawContactId)
	{
		Cursor cursor = QueryBuilder.from(DATA_URI, PROJECTION).where(Selection.whereEqualsLong("raw_contact_id", rawContactId)).query();
		Contact data = new Contact(1);
		while (cursor.moveToNext())
		{
			readContact(cursor, data);
		}
		cursor.close();
		return data;
	}

	public static Contact getContactByKey(String key)
	{
		// Returns null before loadAllContacts has run and for numbers not in its result; keys are
		// normalized numbers.
		return contactsByKey.get(key);
	}

	/**
	 * Adds an exact long match on one column, e.g. a membership's group row id.
	 */
	static Selection buildDataSelection(long rawContactId, String mime, String keyGroup, long groupId)
	{
		return buildMimeSelection(rawContactId, mime).andEqualsLong(keyGroup, groupId);
	}

	public static synchronized void clearCache()
	{
		contactListCache.reset();
	}

	/**
	 * Merges one Data row into data: every row rewrites the shared columns, a name row sets
	 * displayName and the pinyin fields, and the first non-empty phone becomes key after
	 * normalization while later ones go to extraPhones. Rows of other mimetypes only touch the
	 * shared columns.
	 */
	private static void readContact(Cursor cursor, Contact data)
	{
		data.rawContactId = cursor.getLong(cursor.getColumnIndex(Phone.RAW_CONTACT_ID));
		data.contactId = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID));
		data.starred = cursor.getInt(cursor.getColumnIndex(Phone.STARRED)) == 1;
		data.timesContacted = cursor.getInt(cursor.getColumnIndex(Phone.TIMES_CONTACTED));
		data.lastTimeContacted = cursor.getLong(cursor.getColumnIndex(Phone.LAST_TIME_CONTACTED));
		final String mimeType = cursor.getString(cursor.getColumnIndex(Phone.MIMETYPE));
		if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType))
		{
			data.displayName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			data.name = PinyinHelper.toPinyin(data.displayName);
			updatePinyin(data);
		}
		else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType))
		{
			final String phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
			if (StringUtils.notEmpty(phone))
			{
				String cleaned = StringUtils.normalizePhone(phone);
				if (StringUtils.isEmpty(data.key))
				{
					data.key = cleaned;
				}
				else
				{
					if (data.extraPhones == null)
					{
						data.extraPhones = new HashSet<String>(8);
					}
					data.extraPhones.add(cleaned);
				}
			}
		}
	}

	/**
	 * E.g. name "zhang san" gives pinyinCompact "zhangsan" and initials "zs". All whitespace is
	 * removed from pinyinCompact, but only spaces split words for initials. Requires data.name to
	 * be non-null.
	 */
	public synchronized static void updatePinyin(Contact data)
	{
		pinyinBuilder.clear();
		String name = data.name;
		data.pinyinCompact = name.replaceAll("\\s+", "");
		// initials: first letter of every space-separated word
		char prev = ' ';
		for (int x = 0; x < name.length(); x++)
		{
			char c = name.charAt(x);
			if (prev == ' ' && c != ' ')
			{
				pinyinBuilder.append(c);
			}
			prev = c;
		}
		data.initials = pinyinBuilder.toString();
	}

	public static int deletePhone(long rawContactId, String number)
	{
		// Callers pass the normalized number (Contact.key, getPhones), while the stored one may hold
		// separators: the row is found by its normalized value.
		String stored = number;
		Cursor cursor = AppContext.getContentResolver().query(DATA_URI_ALT, new String[] { Phone.NUMBER }, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
			new String[] { String.valueOf(rawContactId), Phone.CONTENT_ITEM_TYPE }, null);
		// If several stored numbers normalize to the same value, the last one read is used; if
		// none match, number is used unchanged.
		while (cursor.moveToNext())
		{
			if (StringUtils.isEqual(StringUtils.normalizePhone(cursor.getString(0)), number))
			{
				stored = cursor.getString(0);
			}
		}
		cursor.close();
		return deleteStringData(rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, stored);
	}

	public static long addToGroup(long rawContactId, long groupId)
	{
		return insertLongData(rawContactId, GroupMembership.CONTENT_ITEM_TYPE, GroupMembership.GROUP_ROW_ID, groupId);
	}

	/**
	 * The first call after a reset makes the cache load, running loadAllContacts.
	 */
	public static synchronized List<Contact> getContacts()
	{
		return contactListCache.get();
	}

	public static List<ContactEntry> getEmails(long rawContactId)
	{
		List<ContactEntry> entries = new ArrayList<ContactEntry>();
		Cursor cursor = QueryBuilder.from(DATA_URI_ALT, Email.TYPE, Email.LABEL, Email.DATA).where(buildMimeSelection(rawContactId, Email.CONTENT_ITEM_TYPE)).query();
		while (cursor.moveToNext())
		{
			final int type = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
			final String email = cursor.getString(cursor.getColumnIndex(Email.DATA));
			final String label = cursor.getString(cursor.getColumnIndex(Email.LABEL));
			// Android uses label for a custom type and the type's localized name otherwise.
			final String typeLabel = Email.getTypeLabel(AppContext.getResources(), type, label).toString();
			if (StringUtils.notEmpty(email))
			{

				entries.add(new ContactEntry(email, type, typeLabel));
			}
		}
		cursor.close();
		return entries;
	}

	/**
	 * Like buildDataSelection, but matches a text column.
	 */
	static Selection buildDataSelectionEq(long rawContactId, String mime, String key, String value)
	{
		return buildMimeSelection(rawContactId, mime).andEqualsText(key, value);
	}

	public static long insertLongData(long rawContactId, String mimetype, String key, long value)
	{
		ContentValues values = new ContentValues(4);
		values.put("raw_contact_id", rawContactId);
		values.put("mimetype", mimetype);
		values.put(key, value);
		return StringUtils.parseId(ContentHelper.insertRow(DATA_URI_ALT, values));
	}

	static Selection buildMimeSelection(long rawContactId, String mime)
	{
		// Base filter for every per-contact Data query, update and delete: raw_contact_id and
		// mimetype.
		return Selection.whereEqualsLong("raw_contact_id", rawContactId).andEqualsText("mimetype", mime);
	}

	private static int deleteStringData(long rawContactId, String mime, String key, String value)
	{
		return ContentHelper.deleteWhereSel(DATA_URI_ALT, buildDataSelectionEq(rawContactId, mime, key, value));
	}

	private static int deleteLongData(long rawContactId, String mime, String key, long groupId)
	{
		return ContentHelper.deleteWhereSel(DATA_URI_ALT, buildDataSelection(rawContactId, mime, key, groupId));
	}

	/**
	 * A null account type and name make a local contact tied to no account. Returns the parsed id;
	 * a non-positive id is only logged.
	 */
	public static long createRawContact()
	{
		ContentValues values = new ContentValues();
		values.put("account_type", (String)null);
		values.put("account_name", (String)null);
		final Uri row = ContentHelper.insertRow(RAW_CONTACTS_URI, values);
		long rawContactId = StringUtils.parseId(row);
		if (rawContactId <= 0)
		{
			LogUtil.warn("insert raw contact failed ");
		}
		return rawContactId;
	}

	public static List<ContactEntry> getPhones(long rawContactId)
	{
		List<ContactEntry> entries = new ArrayList<ContactEntry>(4);
		Cursor cursor =
			QueryBuilder.from(DATA_URI_ALT, Phone.TYPE, Phone.LABEL, Phone.NUMBER).where(buildMimeSelection(rawContactId, Phone.CONTENT_ITEM_TYPE))
				.query();
		while (cursor.moveToNext())
		{
			final int type = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
			final String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
			final String label = cursor.getString(cursor.getColumnIndex(Phone.LABEL));
			final String typeLabel = Phone.getTypeLabel(AppContext.getResources(), type, label).toString();
			if (StringUtils.notEmpty(number))
			{
				// Normalized so the number matches Contact.key and can be passed to deletePhone.
				final String cleaned = StringUtils.normalizePhone(number);
				entries.add(new ContactEntry(cleaned, type, typeLabel));
			}
		}
		cursor.close();
		return entries;
	}

	public static int deleteRawContact(long rawContactId)
	{
		return ContentHelper.deleteAll(StringUtils.appendId(RAW_CONTACTS_URI, rawContactId));
	}

	private static int updateData(long rawContactId, String mimeType, String key, String value)
	{
		// Sets key to value on every row of that mimetype for the raw contact, e.g. all its name
		// rows for updateName.
		return ContentHelper.updateWithValues(DATA_URI_ALT, Condition.of(key, value), buildMimeSelection(rawContactId, mimeType));
	}

	public static long addPhone(long rawContactId, String phoneNumber)
	{
		return insertDataWithValue(rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE, Phone.TYPE_MOBILE, Phone.NUMBER, phoneNumber);
	}

	public static int deleteEmail(long rawContactId, String email)
	{
		return deleteStringData(rawContactId, Email.CONTENT_ITEM_TYPE, Email.DATA, email);
	}

	public static long addEmail(long rawContactId, String email)
	{
		return insertDataWithValue(rawContactId, Email.CONTENT_ITEM_TYPE, Email.TYPE, Email.TYPE_WORK, Email.DATA, email);
	}

	/**
	 * Works in three steps. Name and phone rows, ordered by raw contact id, are folded into one
	 * Contact per raw contact, with a new one started whenever the id changes. Contacts without a
	 * number are then dropped, and each extra number becomes its own copy: phones A, B and C give
	 * entries keyed A, B and C, each listing the other two. Finally contactsByKey and PhoneNames
	 * are replaced from this pass and the list is sorted with PINYIN_COMPARATOR.
	 */
	synchronized static List<Contact> loadAllContacts()
	{
		Stopwatch stopwatch = new Stopwatch();
		List<Contact> contacts = new ArrayList<Contact>(512);
		Cursor cursor = QueryBuilder.from(DATA_URI, PROJECTION)
			.where(Selection.whereEqualsString(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).orEquals(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE))
			.orderBy(Data.RAW_CONTACT_ID, true).query();
		// The uid counter continues into the copies, so every entry gets a distinct uid.
		int id = 1;
		Contact cdata = null;
		while (cursor.moveToNext())
		{
			final long rawContactId = cursor.getLong(cursor.getColumnIndex(Phone.RAW_CONTACT_ID));
			// Relies on the orderBy: the rows of one raw contact must be adjacent, or it would be
			// split into several Contacts.
			if (cdata == null || cdata.rawContactId != rawContactId)
			{
				cdata = new Contact(id++);
				cdata.rawContactId = rawContactId;
				contacts.add(cdata);
			}
			readContact(cursor, cdata);
		}
		cursor.close();
		stopwatch.log("读取联系人数据库完成");
		Map<String, String> numberToName = new HashMap<String, String>(500);
		List<Contact> contactsWithExtra = new ArrayList<Contact>((int)(contacts.size() * 1.2));
		Map<String, Contact> byKey = new HashMap<String, Contact>(512);
		for (Contact contact : contacts)
		{
			if (!StringUtils.isEmpty(contact.key))
			{
				contactsWithExtra.add(contact);
				byKey.put(contact.key, contact);
				// When two contacts share a number, the one processed later overwrites both maps.
				numberToName.put(contact.key, contact.displayName);
				if (contact.extraPhones != null)
				{
					for (String extraPhone : contact.extraPhones)
					{
						final Contact copy = contact.copyWithPhone(id++, extraPhone);
						numberToName.put(copy.key, copy.displayName);
						contactsWithExtra.add(copy);
						byKey.put(copy.key, copy);
					}
				}
			}
		}
		contactsByKey = byKey;
		PhoneNames.updateNames(numberToName);
		stopwatch.logSlow(1000, "加载联系人耗时");
		Collections.sort(contactsWithExtra, PINYIN_COMPARATOR);
		stopwatch.log("联系人拼音排序耗时");
		return contactsWithExtra;
	}

	public static int updateName(long rawContactId, String newName)
	{
		return updateData(rawContactId, StructuredName.CONTENT_ITEM_TYPE, Data.DATA1, newName);
	}

}
