/*
 * Holds the SMS inbox content URI together with the standard BaseColumns names.
 */
package net.velvilia.util.app;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Sms收件箱 URI
 */
public final class SmsInboxUris implements BaseColumns {
    public final static Uri smsInbox = Uri.parse("content://sms/inbox");
}
