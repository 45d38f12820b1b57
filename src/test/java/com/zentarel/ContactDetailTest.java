/*
 * Drives one contact's detail page through the UI and checks every edit against the rows in the
 * contacts provider. The steps run in one order and depend on each other: the rename changes the
 * label that the final delete clicks, and adding a number is tried once with a duplicate before a
 * new number is added, edited and deleted. Each action opens a menu from a tap on a shown value,
 * then `choose`, `input` or `button` completes it. The last part reopens the list on a second
 * contact to check how duplicate numbers map to stored rows.
 */
package com.zentarel;

import static net.velvilia.im.Screen.await;
import static net.velvilia.im.Screen.button;
import static net.velvilia.im.Screen.choose;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.column;
import static net.velvilia.im.Screen.rows;
import static net.velvilia.im.Screen.tapRow;
import static net.velvilia.im.Screen.texts;
import static net.velvilia.im.Screen.titleAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Contact detail, opened from a row of the 联系人 tab: star, rename, phones (a duplicate refused),
 * emails, groups, delete. Every edit changes rows in place; only the deletes remove rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest extends ContactsHarness {

    /**
     * Reads the STARRED flag of one raw contact; the list is empty once that raw contact is
     * deleted, which the delete check relies on.
     */
    private List<String> starred(long rawId) {
        return column(RawContacts.CONTENT_URI, RawContacts.STARRED, "_id=" + rawId);
    }

    @Test
    public void detailEditsStarNamePhonesEmailsGroupsAndDeletes() {
        // The number is stored with spaces but the page shows it as 13800000001, so later clicks
        // use the unspaced form.
        long id = seed("张三", "138 0000 0001");
        // 李四 holds 13900000003 twice, then 13900000004, for the duplicate check at the end.
        long li = seed("李四", "13900000003", "13900000003", "13900000004");
        long family = group("家人");
        group("同事");
        ContactListPage list = openTab();
        // Tapping the row asks the system to start the detail page, and `opened` builds that page.
        tapRow(list, "张三");
        ContactDetailPage page = opened(ContactDetailPage.class);
        assertTrue(texts(page.getView()).containsAll(List.of("查看联系人", "张三", "13800000001")));

        // The same title action toggles: the first press stores 1 with a toast, the second stores
        // 0 again.
        titleAction(page, "收藏");
        assertEquals(List.of("1"), starred(id));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        titleAction(page, "收藏");
        assertEquals(List.of("0"), starred(id));

        click(page.getView(), "张三");
        choose("修改名称");
        input("张三丰");
        assertEquals(List.of("张三丰"), values(id, StructuredName.CONTENT_ITEM_TYPE));
        assertTrue(texts(page.getView()).contains("张三丰"));

        // Adding the unspaced form of the stored "138 0000 0001" is refused, so the duplicate
        // check ignores separators and the rows stay unchanged.
        click(page.getView(), "13800000001");
        choose("添加新号码");
        input("13800000001");
        assertEquals("号码已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("138 0000 0001"), values(id, Phone.CONTENT_ITEM_TYPE));
        click(page.getView(), "13800000001");
        choose("添加新号码");
        input("13900000009");
        click(page.getView(), "13900000009");
        choose("编辑号码");
        input("13900000010");
        // Editing replaced 13900000009 in place rather than appending, so two rows remain in
        // insert order.
        assertEquals(List.of("138 0000 0001", "13900000010"), values(id, Phone.CONTENT_ITEM_TYPE));
        click(page.getView(), "13900000010");
        choose("删除号码");
        // Deleting a number asks for confirmation, and only the positive button removes the row.
        button(DialogInterface.BUTTON_POSITIVE);
        // a number stored with separators is edited as shown
        click(page.getView(), "13800000001");
        choose("编辑号码");
        input("13800000002");
        assertEquals(List.of("13800000002"), values(id, Phone.CONTENT_ITEM_TYPE));

        // With no email yet, the 邮箱 item goes straight to the input dialog without a menu step.
        click(page.getView(), "邮箱");
        input("zs@example.com");
        click(page.getView(), "zs@example.com");
        choose("编辑邮箱");
        input("zsf@example.com");
        assertEquals(List.of("zsf@example.com"), values(id, Email.CONTENT_ITEM_TYPE));
        click(page.getView(), "zsf@example.com");
        choose("删除邮箱");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), values(id, Email.CONTENT_ITEM_TYPE));

        click(page.getView(), "分组");
        choose("家人");
        button(DialogInterface.BUTTON_POSITIVE);
        // A membership row stores the group's id as its data1, so it is compared with the id as a
        // string.
        assertEquals(List.of(String.valueOf(family)), values(id, GroupMembership.CONTENT_ITEM_TYPE));
        assertTrue(texts(page.getView()).contains("家人"));

        click(page.getView(), "通话记录");
        // No call log rows were inserted, so the page only shows a toast.
        assertEquals("没有通话记录", ShadowToast.getTextOfLatestToast());

        // The name is now 张三丰, so the menu is opened from that label.
        click(page.getView(), "张三丰");
        choose("删除联系人");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), starred(id));
        // Deleting the contact removes its raw contact and every data row of it.
        assertEquals(List.of(), column(Data.CONTENT_URI, Data._ID, "raw_contact_id=" + id));
        assertTrue(closed(page));
        // The list reloads off the test's call, so this waits until the row is gone.
        await("list without the contact", () -> !String.join(",", rows(list)).contains("张三"));

        // a number stored twice shows once; the row after it acts on its own number
        tapRow(list, "李四");
        ContactDetailPage other = opened(ContactDetailPage.class);
        click(other.getView(), "13900000004");
        choose("编辑号码");
        input("13900000005");
        // The page shows 13900000004 as the second number, yet editing it changed the third stored
        // row and left both copies of 13900000003.
        assertEquals(List.of("13900000003", "13900000003", "13900000005"), values(li, Phone.CONTENT_ITEM_TYPE));
    }
}
