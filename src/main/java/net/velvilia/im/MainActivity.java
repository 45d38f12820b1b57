package net.velvilia.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.aldevan.calllog.CallLogFragment;
import com.ralnotia.dial.DialFragment;
import com.sms.conversation.SessionListFragment;
import com.sms.conversation.SmsConversationFragment;
import com.zentarel.ContactListPage;

import net.velvilia.im.settings.SettingsPage;
import net.velvilia.ui.activities.TabBarContainerActivity;
import net.velvilia.util.app.TempData;

/**
 * The launcher: the app's root pages above the tab bar, one addTab line a tab.
 */
public class MainActivity extends TabBarContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tel: / DIAL intent: the dial page takes the number from TempData when it resumes
        Uri data = getIntent().getData();
        if (data != null && "tel".equals(data.getScheme())) {
            TempData.put("dial.tel", data.getSchemeSpecificPart());
            getTabBar().select("拨号");
        }
        // The SMS notification's thread, or an smsto: / SENDTO intent: the conversation opens
        long threadId = getIntent().getLongExtra("threadid", -1);
        if (threadId >= 0) {
            SmsConversationFragment.openThreadById(this, threadId);
        } else if (data != null && Intent.ACTION_SENDTO.equals(getIntent().getAction())) {
            SmsConversationFragment.openWithNumber(this, data.getSchemeSpecificPart(), getIntent().getStringExtra("sms_body"));
        }
    }

    @Override
    protected void onCreateTabs() {
        addTab("拨号", new DialFragment());
        addTab("通话记录", new CallLogFragment());
        addTab("联系人", new ContactListPage());
        addTab("短信", new SessionListFragment());
        addTab("我的信息", new SettingsPage());
    }
}
