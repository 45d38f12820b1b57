/*
 * Holds the MMS drafts content URI alongside inherited BaseColumns names.
 */
package net.velvilia.util.app;

import android.net.Uri;

public final class MmsDrafts implements AppColumns {

	public static final Uri drafts = Uri.parse("content://mms/drafts");

}
