/*
 * Exposes the platform's MMS content URI under three constant names, all holding the same Uri
 * object, so callers can use whichever name they already use.
 */
package net.velvilia.util.app;

import android.net.Uri;
import android.provider.Telephony;

/**
 * The system MMS provider's base URI under the names its callers use.
 */
public final class AppProviderUris {
    public static final Uri CONTENT_URI = Telephony.Mms.CONTENT_URI;
    public static final Uri contentUri = CONTENT_URI;
    public static final Uri mmsContent = CONTENT_URI;
}
