/*
 * Points callers at the platform's combined SMS and MMS conversations URI and resolves a set of
 * recipients to its conversation thread id through the Telephony API.
 */
package net.velvilia.util.app;

import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import java.util.Set;

/**
 * The system messaging provider's conversation threads.
 */
public final class MessagingProvider {

    /**
     * Every conversation, SMS and MMS alike.
     */
    public static final Uri allMessagesUri = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI;

    /**
     * The thread of these recipients, created when there is none yet.
     */
    public static long getThreadId(Context context, Set<String> recipients) {
        // Delegates entirely to Telephony.Threads, so the id comes from the system provider and
        // not from any local state.
        return Telephony.Threads.getOrCreateThreadId(context, recipients);
    }
}
