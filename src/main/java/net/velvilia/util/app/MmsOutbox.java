/*
 * Holds the MMS outbox content URI alongside inherited BaseColumns names.
 */
package net.velvilia.util.app;

import android.net.Uri;

public final class MmsOutbox implements AppColumns{
	public final static  Uri outbox = Uri.parse("content://mms/outbox");
}
