/*
 * Holds the MMS sent content URI alongside inherited BaseColumns names.
 */
package net.velvilia.util.app;

import android.net.Uri;

public final class MmsSent implements AppColumns{
    public final static  Uri sent = Uri.parse("content://mms/sent");

}
