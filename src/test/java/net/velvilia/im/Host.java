/*
 * Prepares, once per test, what the app expects from the system. It creates a process-wide API
 * server on first use, grants the permissions MainActivity asks for, and registers content
 * providers for the call log, the contacts and the telephony authorities. Robolectric builds a new
 * application for each test, so the grants and provider registrations are repeated on every call,
 * while the server is kept.
 */
package net.velvilia.im;

import android.content.pm.ProviderInfo;
import android.provider.CallLog;
import android.provider.ContactsContract;

import net.velvilia.stubs.ApiServer;
import net.velvilia.stubs.CallLogProviderStub;
import net.velvilia.stubs.ContactsProviderStub;
import net.velvilia.stubs.TelephonyProviderStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Registers the stand-ins under stubs/ with Robolectric before the app starts. */
public final class Host {

    /** The stand-in web server; every run points the app's server address at it. */
    public static ApiServer api;

    private Host() {
    }

    public static void install() {
        try {
            if (api == null) {
                api = new ApiServer().use();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // The user granted what the start asks for.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        Robolectric.setupContentProvider(CallLogProviderStub.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        ProviderInfo telephony = new ProviderInfo();
        // One provider is registered under three authorities, separated by semicolons as
        // ProviderInfo expects.
        telephony.authority = "sms;mms;mms-sms";
        Robolectric.buildContentProvider(TelephonyProviderStub.class).create(telephony);
    }
}
