/*
 * Checks the contacts list tab from rows seeded into the provider. It covers letter sections, star
 * and times-contacted data behind the 收藏 and 最多 tabs, a group behind the 同事 tab, and a call-log
 * entry checked after its contact is deleted. The test then moves through the group tabs, swipe
 * delete, select mode with SMS, and search, in that order. `names` turns rendered rows into
 * comparable strings, `sideIndex` finds the letter index, and `sorted` removes ordering from group
 * results.
 */
package com.zentarel;

import static net.velvilia.im.Screen.await;
import static net.velvilia.im.Screen.button;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.column;
import static net.velvilia.im.Screen.rows;
import static net.velvilia.im.Screen.settle;
import static net.velvilia.im.Screen.swipe;
import static net.velvilia.im.Screen.tapRow;
import static net.velvilia.im.Screen.titleAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.CallLog;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.list.BaseListFragment;
import net.velvilia.ui.widget.AlphaIndexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 联系人 tab: one row per number with letter sections, the side index, the group tabs and the
 * search box; a row's swipe delete and the select mode's SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest extends ContactsHarness {

    /**
     * Each rendered row is a "|"-joined string of its texts; a number row becomes its name plus
     * the part of the second text before its first space.
     */
    private static List<String> names(ContactListPage page) {
        List<String> names = new ArrayList<>();
        for (String row : rows(page)) {
            String[] texts = row.split("\\|");
            // a section row holds just its letter
            names.add(texts.length == 1 ? "[" + texts[0] + "]" : texts[0] + " " + texts[1].split(" ")[0]);
        }
        return names;
    }

    @Test
    public void listShowsEachNumberUnderItsLetterAndTabsAndSearchFilterIt() {
        long zhang = seed("张三", "13800000001", "138 0000 0002");
        long li = seed("李四", "13900000003");
        long alice = seed("Alice", "15000000004");
        long wang = seed("王五", "13700000005");
        long bob = seed("Bob", "18600000006");
        // Has a name but no number, so no row may show it.
        seed("无号码");
        ContentValues values = new ContentValues();
        values.put(RawContacts.STARRED, 1);
        // Starring 李四 makes him the only entry of the 收藏 tab.
        resolver.update(RawContacts.CONTENT_URI, values, "_id=" + li, null);
        values.clear();
        values.put(RawContacts.TIMES_CONTACTED, 9);
        // A times-contacted count of 9 puts 王五 first under 最多.
        resolver.update(RawContacts.CONTENT_URI, values, "_id=" + wang, null);
        group("同事", zhang, alice);
        values.clear();
        // An outgoing call to Bob's number gives the call log a row whose label is checked after
        // Bob is deleted.
        values.put(CallLog.Calls.NUMBER, "18600000006");
        values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        resolver.insert(CallLog.Calls.CONTENT_URI, values);

        ContactListPage page = openTab();
        List<String> all = names(page);
        // a contact without a number is left out, one with two numbers shows twice
        assertEquals(all.toString(), 11, all.size());
        assertTrue(all.toString(), all.containsAll(List.of("[A]", "[B]", "[L]", "[W]", "[Z]",
                "张三 13800000001", "张三 13800000002", "李四 13900000003", "Alice 15000000004",
                "王五 13700000005", "Bob 18600000006")));
        // The earlier of 张三's two rows sits directly under the [Z] header, so Chinese names are
        // filed under a Latin letter.
        assertEquals(all.indexOf("[Z]") + 1, Math.min(all.indexOf("张三 13800000001"), all.indexOf("张三 13800000002")));
        assertEquals(View.VISIBLE, sideIndex(page).getVisibility());

        click(page.groupBar, "收藏");
        // The starred tab shows no section rows, only 李四's number.
        assertEquals(List.of("李四 13900000003"), names(page));
        // with the side index hidden the list still starts below the group tabs
        View root = main.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 1080x1920, so getTop and getBottom
        // hold real positions to compare.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(page.getListView().getTop() >= page.groupBar.getBottom());

        click(page.groupBar, "最多");
        assertEquals("王五 13700000005", names(page).get(0));
        // Under 最多 the rows are ranked by contact count rather than by letter, and the side index
        // is GONE.
        assertEquals(View.GONE, sideIndex(page).getVisibility());

        click(page.groupBar, "同事");
        // Only the order of the group's rows is left unchecked, so both sides are compared sorted.
        assertEquals(List.of("Alice 15000000004", "张三 13800000001", "张三 13800000002"),
                sorted(names(page)));

        // Back on the default tab, Bob is listed again for the swipe.
        click(page.groupBar, "默认");
        // a row's swipe 删除 asks first; 选择 then 短信 opens a conversation with the checked numbers
        swipe(page, "Bob", "删除");
        button(DialogInterface.BUTTON_POSITIVE);
        // The raw contact is gone at once, but the list reloads later, hence the await.
        assertEquals(List.of(), column(RawContacts.CONTENT_URI, RawContacts._ID, "_id=" + bob));
        await("Bob gone", () -> !names(page).contains("Bob 18600000006"));
        // his call now shows the bare number
        click(main.getTabBar().getContainer(), "通话记录");
        BaseListFragment<?> calls = (BaseListFragment<?>) main.getCurrentPage();
        // The call log's first row now begins with the number itself, followed by the row
        // separator.
        await("Bob's name off the call log", () -> rows(calls).get(0).startsWith("18600000006|"));
        click(main.getTabBar().getContainer(), "联系人");
        titleAction(page, "选择");
        tapRow(page, "李四");
        tapRow(page, "Alice");
        click(page.getBottomBar().getContainer(), "短信");
        // The SMS action starts a ContainerActivity rather than an external app.
        assertEquals(ContainerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        // The back press is followed by settle so pending work finishes before the search action.
        settle();

        titleAction(page, "搜索");
        // Initials, digits and a lowercase prefix each match: "zs" finds 张三, "138" finds both his
        // numbers, including the one stored with spaces, and "ali" finds Alice.
        search(page, "zs");
        assertEquals(List.of("张三 13800000001", "张三 13800000002"), sorted(names(page)));
        search(page, "138");
        assertEquals(List.of("张三 13800000001", "张三 13800000002"), sorted(names(page)));
        search(page, "ali");
        assertEquals(List.of("Alice 15000000004"), names(page));
        // symbols are searched as typed; no match shows the hint
        search(page, "+(*?[");
        assertEquals(List.of(), names(page));
        assertEquals(View.VISIBLE, page.getListView().getEmptyView().getVisibility());
        assertEquals("没有符合条件的联系人", ((TextView) page.getListView().getEmptyView()).getText().toString());
    }

    /**
     * Searches only the direct children of the page's container and fails the test when no
     * AlphaIndexView is among them.
     */
    private static View sideIndex(ContactListPage page) {
        for (int i = 0; i < page.getContainer().getChildCount(); i++) {
            if (page.getContainer().getChildAt(i) instanceof AlphaIndexView) {
                return page.getContainer().getChildAt(i);
            }
        }
        throw new AssertionError("no side index");
    }

    /**
     * Sorts a copy in natural order, so the caller's list keeps its order.
     */
    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        copy.sort(null);
        return copy;
    }
}
