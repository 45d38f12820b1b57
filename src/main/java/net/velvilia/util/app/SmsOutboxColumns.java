package net.velvilia.util.app;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * This class provides the columns contained in the system database for outbox messages.
 */
public final class SmsOutboxColumns implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://sms/outbox");

}
