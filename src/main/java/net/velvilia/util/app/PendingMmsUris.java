/*
 * Derives the pending URI by appending the segment pending to MmsBaseUris.contentUri.
 */
package net.velvilia.util.app;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PendingMmsUris implements BaseColumns {
    public final static Uri pending = Uri.withAppendedPath(MmsBaseUris.contentUri, "pending");
}
