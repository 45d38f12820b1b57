/*
 * Shows the app's five pages as tabs once the contacts, call log and SMS read permissions are
 * held, and until then asks for the whole PERMISSIONS list instead. After the answer the activity
 * is recreated, so onCreateTabs runs again and this time adds the pages, or the activity finishes
 * when reading is still refused. onCreate routes the launch intent only on a fresh start with
 * pages present: a tel: number goes to the dial tab through TempData, and a notification thread id
 * or a SENDTO intent opens an SMS conversation.
 */
package net.velvilia.im;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.aldevan.calllog.CallLogFragment;
import com.ralnotia.dial.DialFragment;
import com.sms.conversation.SessionListFragment;
import com.sms.conversation.SmsConversationFragment;
import com.zentarel.ContactListPage;

import java.util.LinkedHashSet;
import java.util.Set;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.im.settings.SettingsPage;
import net.velvilia.ui.activities.TabBarContainerActivity;
import net.velvilia.util.app.DeviceInfo;
import net.velvilia.util.app.TempData;

/**
 * The launcher: the app's root pages above the tab bar, one addTab line a tab.
 */
public class MainActivity extends TabBarContainerActivity {

    /** The dangerous permissions that the manifest declares for the pages; asked for at start. */
    static final String[] PERMISSIONS = { Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a rotation the tab shown comes back and the intent was seen to; without pages the
        // permissions are being asked for
        if (savedInstanceState != null && savedInstanceState.containsKey("tab") || getCurrentPage() == null) {
            // Reached when a restored state holds "tab", and also on any start without pages,
            // because && binds before ||; the intent is then not looked at.
            return;
        }
        // A tel: / DIAL intent: the dial page takes the number from TempData when it resumes
        Uri data = getIntent().getData();
        if (data != null && "tel".equals(data.getScheme())) {
            TempData.put("dial.tel", data.getSchemeSpecificPart());
            // The title must stay equal to the first addTab title; renaming the dial tab means
            // changing it here too.
            getTabBar().select("拨号");
        }
        // The SMS notification's thread, or an smsto: / SENDTO intent: the conversation opens
        long threadId = getIntent().getLongExtra("threadid", -1);
        // The extra defaults to -1 when missing, so any id from 0 up counts as given.
        if (threadId >= 0) {
            SmsConversationFragment.openThreadById(this, threadId);
        } else if (data != null && Intent.ACTION_SENDTO.equals(getIntent().getAction())) {
            // smsto:a;b (or a,b) names several recipients; with none the new-message page opens
            Set<String> recipients = new LinkedHashSet<String>();
            // For smsto:10086;10010 the part after the scheme is "10086;10010" and splits into two
            // numbers; blank pieces from "a;;b" or a trailing separator are dropped, and repeats
            // collapse while order is kept.
            for (String number : data.getSchemeSpecificPart().split("[;,]")) {
                if (number.trim().length() > 0) {
                    recipients.add(number.trim());
                }
            }
            // sms_body is null when the intent carries no text.
            SmsConversationFragment.openWithRecipientsAndText(this, recipients, getIntent().getStringExtra("sms_body"));
        }
    }

    /**
     * The pages read the contacts, the call log and the messages as they are made: a phone refuses
     * that without the permissions, so until they are granted the start asks for them instead.
     */
    @Override
    protected void onCreateTabs() {
        if (!canRead()) {
            // Request code 1 is not checked when the result arrives; any result is handled alike.
            requestPermissions(PERMISSIONS, 1);
            return;
        }
        addTab("拨号", new DialFragment());
        addTab("通话记录", new CallLogFragment());
        addTab("联系人", new ContactListPage());
        addTab("短信", new SessionListFragment());
        addTab("我的信息", new SettingsPage());
    }

    /**
     * Granted: the pages come, and the SIMs are detected again; refused: the app can't work and
     * closes. An interrupted request (nothing answered) changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length == 0) {
            return;
        }
        // Only the three read permissions decide; others in PERMISSIONS, such as SEND_SMS, may
        // still be refused while the pages load.
        if (canRead()) {
            DualSimManager.detect();
            // recreate runs onCreate again, and onCreateTabs now finds reading allowed and adds
            // the pages.
            recreate();
        } else {
            finish();
        }
    }

    /**
     * Below API 23 permissions are granted at install, so this is true without any check.
     */
    private boolean canRead() {
        return DeviceInfo.sdkInt < 23 || checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }
}
