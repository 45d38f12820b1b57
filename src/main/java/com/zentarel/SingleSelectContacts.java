/*
 * Single-select contacts page with a search box and an alphabet side index. Text changes reach
 * enqueueQuery through ContactSearchListener, which queues the query under a lock and reloads.
 * loadItems then takes only the newest queued query, loads either all contacts or search results,
 * and sorts them by name through sideIndex. setupLayout must run before any load because it
 * creates sideIndex. Tapping a contact hands it to the ContactPickListener and closes the page,
 * while header rows ignore taps.
 */
package com.zentarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import net.velvilia.theme.ThemeColors;
import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.PhoneArea;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.phonesdk.contacts.PhoneSearch;
import net.velvilia.ui.list.BaseListFragment;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.widget.AlphaIndexView;
import net.velvilia.ui.widget.list.item.DetailItemView;
import net.velvilia.util.StringUtils;

@SuppressLint("UseSparseArrays")
public class SingleSelectContacts extends BaseListFragment<Contact> {

    /**
     * Set only by open; if it is null, a pick just closes the page.
     */
    private ContactPickListener pickListener;

    /**
     * Shared by the text-change path and loadItems, so every access holds its lock.
     */
    private final LinkedList<String> pendingQueries = new LinkedList<String>();

    private AlphaIndexView<Contact> sideIndex;

    public static void open(Context context, ContactPickListener listener) {
        SingleSelectContacts contacts = new SingleSelectContacts();
        contacts.pickListener = listener;

        ContainerLauncher.start(context, contacts);

        Analytics.trackEvent(context, "单选联系人页");
    }

    /**
     * Fast typing can queue several queries before a load runs; loadItems keeps only the last,
     * e.g. "a", "ab", "abc" loads "abc".
     */
    void enqueueQuery(String query) {
        synchronized (pendingQueries) {
            pendingQueries.add(query);
        }
        reload();
    }


    @Override
    public View newItemView(Context context, int idx, ViewGroup parent, Contact item) {
        View layout;
        // Contacts (type 0) get a DetailItemView; headers get a small grey TextView 20 high.
        if (getItemViewTypeAt(idx) == 0) {
            layout = new DetailItemView(context);
        } else {
            TextView txView = Layouts.createTextView(context);
            Layouts.style(txView)
                    .textSizeSmall().gravityLeftCenter().padding(20, 0, 20, 0).backgroundColor(ThemeColors.parseColor("#eee"));

            Layouts.linearParams().widthFill().height(20).applyTo(txView);
            layout = txView;
        }
        return layout;
    }


    @Override
    public void bindItemView(int position, View convertView, ViewGroup parent, Contact item) {
        if (convertView instanceof TextView) {
            ((TextView) convertView).setText(String.valueOf(item.getSectionChar()));
        } else if (convertView instanceof DetailItemView) {
            DetailItemView contactView = (DetailItemView) convertView;
            String sub1 = "";
            if (StringUtils.notEmpty(item.key)) {
                // Number, two spaces, then its area from PhoneArea.
                sub1 = item.key + "  " + PhoneArea.getArea(item.key);
            }
            contactView.setTexts(item.displayName, "", sub1, "");
        }
    }


    @Override
    public boolean onBackPressed() {
        // Back always closes this page and reports the press as handled.
        close();
        return true;
    }

    @Override
    public int getItemViewTypeAt(int i) {
        Contact item = getItemAt(i);
        return item.isContact() ? 0 : 1;
    }


    @Override
    protected List<Contact> loadItems() {
        // only the latest query counts, older ones are dropped
        String query;
        synchronized (pendingQueries) {
            // pollLast returns null on an empty queue, as on the first reload from setupLayout;
            // that null goes to the isEmpty check below.
            query = pendingQueries.pollLast();
            pendingQueries.clear();
        }

        List items;
        if (StringUtils.isEmpty(query)) {
            items = StringUtils.copyOf(ContactsRepository.getContacts());
        } else {
            items = PhoneSearch.searchAll(query);
        }
        // Whichever source is used, rows are sorted by display name and indexed through
        // sideIndex.
        return sideIndex.sort(items, 5, ContactsRepository.DISPLAY_NAME_COMPARATOR);
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected void setupLayout(Context content, LinearLayout layout) {
        super.setupLayout(content, layout);

        // sideIndex must exist before the reload below, because loadItems calls it.
        sideIndex = new SingleContactList(this, content, this.getContainer(), this.listView);

        // The index sits on the container's right edge, 40 wide and full height.
        getContainer().addView(sideIndex, Layouts.relativeParams().width(40)
                .heightFill().alignParentRight().build());

        topBar.setSearchHint("查找联系人");
        topBar.showSearchBox();
        topBar.showBackButton();
        topBar.setTextChangeListener(new ContactSearchListener(this));

        // No query is queued yet, so this first load shows all contacts.
        reload();
    }

    @Override
    public void onItemClick(ListView listView, View view, int position) {
        Contact contact = getItemAt(position);
        // Header rows are not contacts, so tapping one neither notifies the listener nor closes
        // the page.
        if (contact.isContact()) {
            if (null != pickListener) {
                pickListener.onContactPicked(contact);
            }
            close();
        }
    }
}
