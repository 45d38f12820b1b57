/*
 * Plain holder for one contact value with its type code and label, all set by the constructor and
 * public.
 */
package net.velvilia.phonesdk.contacts;

/**
 * One phone or email of a raw contact: the stored value, its type and the type's label.
 */
public class ContactEntry
{

	public String value;

	public int type;

	public String typeLabel;

	public ContactEntry(String value, int type, String typeLabel)
	{
		this.value = value;
		this.type = type;
		this.typeLabel = typeLabel;
	}

}
