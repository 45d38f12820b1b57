/*
 * Multi-select contacts page that loads every contact, sorts the contacts by display name with
 * letter header rows, and can narrow them to one contact group. groupId is shared with
 * GroupPickCallback: the action grid either resets it to 0 to show all contacts or opens the group
 * picker, and either change calls reload, which runs through sortItems. Rows have two view types,
 * contacts (0) and section headers (1), and only contacts can be selected. The finished selection
 * goes to the SelectionListener given to open, and search text is matched with PhoneSearch.
 */
package com.zentarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.velvilia.theme.ThemeColors;
import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.PhoneArea;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.phonesdk.contacts.PhoneSearch;
import net.velvilia.ui.list.SearchableListFragment;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.Searchable;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.VisibleChangeListener;
import net.velvilia.ui.widget.list.item.DetailItemView;
import net.velvilia.util.StringUtils;

@SuppressLint("UseSparseArrays")
public class MultiSelectContacts extends SearchableListFragment implements VisibleChangeListener {

    /**
     * Set only by open; if it is null, the selection result is dropped.
     */
    private SelectionListener listener;

    /**
     * 0 means no group filter; any other value is a group id that sortItems looks up.
     */
    long groupId = 0L;

    @Override
    protected void onPrepareSelect(ActionGrid grid) {
        grid.setItems(new String[]{"查看全部", "查看分组"});
    }

    @Override
    public void onActionClick(ActionGrid gridPopupWindow, MenuItem item) {
        if (item.hasTitle("查看全部")) {
            groupId = 0L;
            reload();
        } else if (item.hasTitle("查看分组")) {
            GroupPickCallback callback = new GroupPickCallback(this);
            callback.setItems(ContactGroup.getAllGroups());
            callback.show(getContext());
        }
    }

    @Override
    protected Comparator<Contact> getComparator() {
        return ContactsRepository.DISPLAY_NAME_COMPARATOR;
    }

    /**
     * Builds a header placeholder for a letter, which findItemByChar returns for the alphabet
     * index.
     */
    protected Contact contactForLetter(char sc) {
        return Contact.createSectionHeader(sc);
    }

    /**
     * The listener is stored on the fragment before it starts, so it is in place when the
     * selection finishes.
     */
    public static void open(Context context, SelectionListener listener) {
        MultiSelectContacts contacts = new MultiSelectContacts();
        contacts.listener = listener;
        ContainerLauncher.start(context, contacts);

        Analytics.trackEvent(context, "多选联系人页");
    }

    @Override
    public View newItemView(Context context, int idx, ViewGroup parent, Object item) {
        return createItemView(context, idx, parent, (Contact) item);
    }

    public View createItemView(Context context, int idx, ViewGroup parent, Contact item) {
        View layout;
        // A contact row (type 0) gets a DetailItemView; a header row gets a small grey TextView 20
        // high that shows the section letter.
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
    protected List filterItems(List input, String q) {
        return PhoneSearch.searchIn(input, q);
    }

    @Override
    protected void onSelectionDone(List result) {
        // A null or empty result, or a missing listener, is ignored, so the listener is only
        // called with at least one contact.
        if (null != listener && StringUtils.sizeOf(result) > 0) {
            listener.onContactsSelected(result);
        }
    }

    @Override
    public void bindItemView(int position, View convertView, ViewGroup parent, Object obj) {
        bindItemView(position, convertView, parent, (Contact) obj);
    }

    public void bindItemView(int position, View convertView, ViewGroup parent, Contact item) {
        // The binding is chosen by the class of the view, which matches the two view types built
        // in createItemView.
        if (convertView instanceof TextView) {
            ((TextView) convertView).setText(String.valueOf(item.getSectionChar()));
        } else if (convertView instanceof DetailItemView) {
            DetailItemView contactView = (DetailItemView) convertView;
            String sub1 = "";
            // With a number, the subtitle is the number, two spaces, then its area from PhoneArea;
            // without a number it stays empty.
            if (StringUtils.notEmpty(item.key)) {
                sub1 = item.key + "  " + PhoneArea.getArea(item.key);
            }
            contactView.setTexts(item.displayName, "", sub1, "");
        }
    }

    @Override
    protected boolean isSelectable(int idx) {
        return getItemViewTypeAt(idx) == 0;
    }

    @Override
    protected List sortItems(List source) {
        // keep only the members of the chosen group
        if (groupId != 0L) {
            // The group is looked up again on every sort, and members are matched by rawContactId.
            ContactGroup group = ContactGroup.getGroupById(groupId);
            Set<Long> members = group.getMembers();

            // The initial capacity is only a guess at half the source; the list grows if more
            // contacts match.
            List<Contact> filterList = new ArrayList<Contact>(source.size() / 2);
            for (Contact contact : (List<Contact>) source) {
                if (members.contains(contact.rawContactId)) {
                    filterList.add(contact);
                }
            }

            source = filterList;

        }


        // When groupId is 0, the source list is returned unchanged.
        return source;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected void setupLayout(Context content, LinearLayout layout) {
        super.setupLayout(content, layout);
        // Lets onVisibleChanged adjust the right margin whenever the search bar is shown or
        // hidden.
        searchBar.setVisibleChangeListener(this);
        setEmptyText("没有符合查找条件的联系人");
    }

    @Override
    public void onVisibleChanged(int status) {
        // Only GONE removes the margin; any other status, INVISIBLE included, sets it to 40.
        if (status == View.GONE) {
            setRightMargin(0);
        } else {
            setRightMargin(40);
        }
    }

    @Override
    protected Searchable findItemByChar(char sc) {
        return contactForLetter(sc);
    }

    @Override
    public int getItemViewTypeAt(int i) {
        Contact item = (Contact) getItemAt(i);
        // Section headers from Contact.createSectionHeader are not contacts, so they get type 1.
        return item.isContact() ? 0 : 1;
    }

    @Override
    protected int getSortMode() {
        return 8;
    }

    @Override
    protected List<Contact> loadAllItems() {
        // Loads the full list; group filtering and search filtering are applied afterwards in
        // sortItems and filterItems.
        return ContactsRepository.getContacts();
    }


}
