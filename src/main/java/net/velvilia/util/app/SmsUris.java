/*
 * Holds the root SMS content URI together with standard BaseColumns names.
 */
package net.velvilia.util.app;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SmsUris implements BaseColumns {
    public final static Uri sms = Uri.parse("content://sms");
}
