/*
 * Walks one session through the group manager opened from the contact list tab, checking each step
 * against the contacts provider and the rows the pages show. titles() and members() read the
 * provider directly. The steps share state and run in order: the family group's id is read once
 * after it is created and every later check uses it.
 */
package com.zentarel;

import static net.velvilia.im.Screen.await;
import static net.velvilia.im.Screen.button;
import static net.velvilia.im.Screen.choose;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.column;
import static net.velvilia.im.Screen.dialog;
import static net.velvilia.im.Screen.longPressRow;
import static net.velvilia.im.Screen.rowOf;
import static net.velvilia.im.Screen.rows;
import static net.velvilia.im.Screen.swipe;
import static net.velvilia.im.Screen.tapRow;
import static net.velvilia.im.Screen.titleAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 分组 from the 联系人 tab: create (a title that exists is refused), rename, order, delete one and
 * several; a group's members: add with the multi picker, remove by swipe and by select.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends ContactsHarness {

    /**
     * Only rows whose deleted flag is 0 count. The titles are sorted in String's natural order,
     * which compares UTF-16 code units, so 同事 (U+540C) comes before 家人 (U+5BB6) and 旧组一 (U+65E7).
     */
    private List<String> titles() {
        List<String> titles = column(Groups.CONTENT_URI, Groups.TITLE, "deleted=0");
        titles.sort(null);
        return titles;
    }

    /**
     * Membership rows keep the group id in data1. The raw contact ids come back as text and are
     * sorted as text.
     */
    private List<String> members(long groupId) {
        List<String> members = column(Data.CONTENT_URI, Data.RAW_CONTACT_ID, "mimetype=? AND data1=?",
                GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId));
        members.sort(null);
        return members;
    }

    @Test
    public void groupsAreManagedAndTheirMembersEdited() {
        long zhang = seed("张三", "13800000001");
        long li = seed("李四", "13900000003");
        long wang = seed("王五", "13700000005");
        // 同事 starts with 张三 as its only member, which its row shows as 同事:1人. The two old groups
        // are there to be deleted together at the end.
        long colleagues = group("同事", zhang);
        group("旧组一");
        group("旧组二");
        ContactListPage list = openTab();
        titleAction(list, "分组");
        GroupManagePage groups = opened(GroupManagePage.class);
        assertTrue(rows(groups).contains("同事:1人"));

        titleAction(groups, "添加");
        // The second add with the same title must be refused with a toast, leaving a single 家人
        // among the titles.
        input("家人");
        titleAction(groups, "添加");
        input("家人");
        assertEquals("该组已经存在", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("同事", "家人", "旧组一", "旧组二"), titles());
        // The id is read here because the rename below changes the title but must keep this row.
        long family = Long.parseLong(column(Groups.CONTENT_URI, Groups._ID, "title='家人'").get(0));

        longPressRow(groups, "家人");
        choose("修改组名");
        input("亲人");
        assertEquals(List.of("亲人"), column(Groups.CONTENT_URI, Groups.TITLE, "_id=" + family));
        longPressRow(groups, "亲人");
        choose("设置顺序");
        // A group without an order is offered as last. Picking 3 then stores the text 3 in the
        // group's notes column.
        assertEquals("目前顺序是最后", String.valueOf(shadowOf(dialog()).getTitle()));
        choose("3");
        assertEquals(List.of("3"), column(Groups.CONTENT_URI, Groups.NOTES, "_id=" + family));
        // The page reloads after the provider changes, so the new label is waited for rather than
        // read at once.
        await("order shown", () -> rows(groups).contains("亲人|顺序3"));
        // ordered groups come first
        assertEquals(0, rowOf(groups, "亲人"));

        tapRow(groups, "亲人");
        ContactGroupFragment group = opened(ContactGroupFragment.class);
        titleAction(group, "添加");
        MultiSelectContacts picker = opened(MultiSelectContacts.class);
        tapRow(picker, "张三");
        tapRow(picker, "李四");
        tapRow(picker, "王五");
        titleAction(picker, "完成");
        // The picker's members are written after 完成 returns, so the count is awaited before the
        // ids are compared.
        await("members added", () -> members(family).size() == 3);
        assertEquals(List.of(zhang + "", li + "", wang + ""), members(family));
        await("members listed", () -> rows(group).size() == 3);

        swipe(group, "张三", "删除");
        // The swipe removes the membership before returning, so the provider is read without
        // waiting.
        assertEquals(2, members(family).size());
        titleAction(group, "选择");
        tapRow(group, "李四");
        click(group.getBottomBar().getContainer(), "删除");
        await("member removed", () -> members(family).equals(List.of(String.valueOf(wang))));
        await("member list", () -> rows(group).size() == 1);

        // Back on the manager page, deleting 同事 after the confirmation must also remove its
        // membership rows.
        longPressRow(groups, "同事:1人");
        choose("删除");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), members(colleagues));
        titleAction(groups, "选择");
        tapRow(groups, "旧组一");
        tapRow(groups, "旧组二");
        click(groups.getBottomBar().getContainer(), "删除");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("亲人"), titles());
    }
}
