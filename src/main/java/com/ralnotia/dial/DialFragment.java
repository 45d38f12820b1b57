/*
 * Hosts the dialer screen, which setupLayout builds: a number input with contact candidates on
 * top, a twelve-key pad in the middle and a call bar below. Key pad and call bar taps come back
 * through DialPadCallback and DialCallback, which append digits, open the favorites or recent
 * dialogs, or call dialNumber. Because phoneInput is set in setupLayout, those callbacks and
 * onResume depend on onCreateView having run first. The fragment subscribes to UnReadManager
 * events to keep the call bar labels current, and onResume fills in the number from a value left
 * in TempData.
 */
package com.ralnotia.dial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.dialog.AdapterDialog;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.list.BackgroundFragment;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.TempData;
import net.velvilia.util.bus.Event;

public class DialFragment extends BackgroundFragment {
    /**
     * Package-visible so that DialPadCallback can append to it.
     */
    PhoneInputView phoneInput;
    private KeyPadView keyPad;
    private CallBarView callBar;
    /**
     * Both callbacks hold this fragment, and setupLayout wires them to the views.
     */
    CallBarCallback callBarCallback = new DialCallback(this);
    KeyPadCallback keyPadCallback = new DialPadCallback(this);

    /**
     * sim is -1 for the single call button and 0 or 1 for the left or right one; it is passed
     * straight to UnReadManager.dialOnSim.
     */
    void dialNumber(int sim) {
        String phone = this.phoneInput.getPhone();
        // With three or more characters the number is dialed and the field cleared. With "12" or
        // an empty field, getLastPhone supplies a number to show instead of dialing.
        if(StringUtils.length(phone) > 2) {
            UnReadManager.dialOnSim(this.getContext(), phone, sim);
            this.phoneInput.setPhone("");
        } else {
            this.phoneInput.setPhone(UnReadManager.getLastPhone(phone));
        }

    }

    final void showFavorites() {
        List<Contact> contacts = ContactsRepository.getContacts();
        // Keeps only the starred contacts from the repository list.
        ArrayList<Contact> favorites = new ArrayList(100);
        for (Contact contact : contacts) {
            if(contact.starred) {
                favorites.add(contact);
            }
        }

        // With no starred contacts, a message explains how to star one and no list is shown.
        if(favorites.size() == 0) {
            Dialogs.showMessage(this.getContext(), "收藏的联系人", "您现在没有收藏的联系人,您可以在查看联系人页面点亮右上角的五角星来收藏联系人, 以便快速查找");
        } else {
            // The list is sorted most contacted first and then scrolled to its last entry.
            Collections.sort(favorites, new ContactTimeComparator(this));
            AdapterDialog<Contact> adapter = new FavoriteListAdapter(this);
            adapter.setItems(favorites);
            adapter.show(this.getContext()).getListView().setSelection(favorites.size() - 1);
        }

    }

    protected void setupLayout(Context ctx, LinearLayout rootLayout) {
        // Added with height 0 and weight 1, the input takes whatever height the key pad and the
        // 50-high call bar leave.
        this.phoneInput = (PhoneInputView) Layouts.init(new PhoneInputView(ctx));
        rootLayout.addView(this.phoneInput, Layouts.params().widthFill().height(0).weight(1.0F).margins(0, 1, 0, 0).build());
        this.keyPad = (KeyPadView) Layouts.init(new KeyPadView(ctx));
        this.keyPad.setCallback(this.keyPadCallback);
        rootLayout.addView(this.keyPad, Layouts.params().widthFill().heightWrap().margins(0, 1, 0, 0).build());
        this.callBar = (CallBarView) Layouts.init(new CallBarView(ctx));
        this.callBar.setCallback(this.callBarCallback);
        rootLayout.addView(this.callBar, Layouts.params().widthFill().height(50).margins(0, 1, 0, 0).build());
        this.setThemeBackground();
        // Makes onEvent receive UnReadManager events.
        this.subscribe(new Class[]{UnReadManager.class});
    }

    @Override
    public void onEvent(Event event) {
        // The label refresh applies only while UnReadManager is enabled, and the null checks cover
        // the single-button layout, where both buttons are null. Every event still reaches the
        // superclass below.
        if(event.matchesAny(new Class[]{UnReadManager.class}) && UnReadManager.isEnabled()) {
            if(this.callBar.leftButton != null) {
                this.callBar.leftButton.setText(UnReadManager.getPrimaryName());
            }

            if(this.callBar.rightButton != null) {
                this.callBar.rightButton.setText(UnReadManager.getSecondaryName());
            }
        }

        super.onEvent(event);
    }

    public void showRecent() {
        // Nothing is shown when no call log is cached. Otherwise the result of copyOf is reversed
        // and the list scrolls to its last entry.
        List logs = CallLogHelper.getCachedLogs();
        if(logs != null && !logs.isEmpty()) {
            List recent = StringUtils.copyOf(logs);
            Collections.reverse(recent);
            AdapterDialog adapter = new RecentListAdapter(this);
            adapter.setItems(recent);
            adapter.show(this.getContext()).getListView().setSelection(recent.size() - 1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Context context = container.getContext();
        LinearLayout rootLayout = this.getRootLayout();
        // The root layout from the superclass must exist before setupLayout fills it.
        this.setupLayout(context, rootLayout);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Analytics.trackEvent(this.getContext(), hidden?"拨号页隐藏":"拨号页显示");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.trackPageName("拨号页");
    }

    @Override
    public void onResume() {
        super.onResume();
        // remove takes the value out, so a number handed over is filled in on one resume only and
        // later resumes leave the field alone.
        String tel = (String) TempData.remove("dial.tel");
        if(tel != null) {
            this.phoneInput.setPhone(tel);
        }

        Analytics.trackMessage("拨号页");
    }
}
