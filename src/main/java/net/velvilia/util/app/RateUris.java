/*
 * Derives the rate URI by appending the segment rate to AppProviderUris.contentUri.
 */
package net.velvilia.util.app;

import android.net.Uri;

public final class RateUris {
	public static final Uri rate =  Uri.withAppendedPath(AppProviderUris.contentUri, "rate");
}
