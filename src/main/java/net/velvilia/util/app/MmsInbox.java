/*
 * Holds the MMS inbox content URI alongside inherited BaseColumns names.
 */
package net.velvilia.util.app;

import android.net.Uri;

public final class MmsInbox implements AppColumns{
	public final static  Uri inbox = Uri.parse("content://mms/inbox");

}
