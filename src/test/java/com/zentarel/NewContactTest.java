/*
 * Drives the new-contact form from the contact list tab twice. First an empty form is saved, which
 * is refused and leaves no raw contacts. Then name, two phones, an email and two groups are filled
 * in and the save is confirmed on back. The provider rows of the single raw contact are read back
 * by mimetype, and the list page must show the new name and still be the current page.
 */
package com.zentarel;

import static net.velvilia.im.Screen.await;
import static net.velvilia.im.Screen.button;
import static net.velvilia.im.Screen.choose;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.column;
import static net.velvilia.im.Screen.dialog;
import static net.velvilia.im.Screen.findText;
import static net.velvilia.im.Screen.rows;
import static net.velvilia.im.Screen.settle;
import static net.velvilia.im.Screen.texts;
import static net.velvilia.im.Screen.titleAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 新建联系人 from the 联系人 tab: an empty form saves nothing; name, phones, email and groups (one
 * made in the group picker) are saved as one raw contact after back asks to save.
 */
@RunWith(RobolectricTestRunner.class)
public class NewContactTest extends ContactsHarness {

    @Test
    public void newContactSavesOneRawContactAndAnEmptyFormNothing() {
        // 家人 exists before the form opens and 朋友 is created inside the group picker, so the saved
        // memberships cover both ways of getting a group.
        long family = group("家人");
        ContactListPage list = openTab();

        titleAction(list, "添加");
        ContactEditFragment empty = opened(ContactEditFragment.class);
        titleAction(empty, "保存");
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        // Back on the empty form closes it without saving, so a query with no selection must find
        // no raw contacts.
        empty.getActivity().onBackPressed();
        settle();
        assertTrue(closed(empty));
        assertEquals(List.of(), column(RawContacts.CONTENT_URI, RawContacts._ID, null));

        titleAction(list, "添加");
        ContactEditFragment page = opened(ContactEditFragment.class);
        field(page, "姓名", 0).setText("赵六");
        field(page, "电话", 0).setText("13600000001");
        titleAction(page, "+电话");
        // Phone field 1 exists only after the +电话 action has added it.
        field(page, "电话", 1).setText("13600000002");
        field(page, "邮箱", 0).setText("zl@example.com");
        // The window is measured and laid out by hand at 1080×1920 so that locations are real. The
        // check then requires 分组 to lie within that height, not below it after the added fields.
        View root = page.getActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        findText(page.getView(), "分组").getLocationInWindow(at);
        assertTrue("分组 is on screen below the fields", at[1] > 0 && at[1] < 1920);
        click(page.getView(), "分组");
        // The group picker's neutral button starts a new group. Once its title is entered, both
        // groups are checked and confirmed, and the form shows them joined with a comma.
        button(DialogInterface.BUTTON_NEUTRAL);
        input("朋友");
        choose("家人");
        choose("朋友");
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(texts(page.getView()).contains("家人,朋友"));

        page.getActivity().onBackPressed();
        // Back on a filled form asks before saving. The message is compared exactly, trailing
        // space included.
        assertEquals("要保存联系人吗?　", org.robolectric.Shadows.shadowOf(dialog()).getMessage().toString());
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(closed(page));

        List<String> ids = column(RawContacts.CONTENT_URI, RawContacts._ID, null);
        assertEquals(1, ids.size());
        long id = Long.parseLong(ids.get(0));
        assertEquals(List.of("赵六"), values(id, StructuredName.CONTENT_ITEM_TYPE));
        assertEquals(List.of("13600000001", "13600000002"), sortedValues(id, Phone.CONTENT_ITEM_TYPE));
        assertEquals(List.of("zl@example.com"), values(id, Email.CONTENT_ITEM_TYPE));
        long friends = Long.parseLong(column(Groups.CONTENT_URI, Groups._ID, "title='朋友'").get(0));
        // The stored group ids must be those of 家人 and of the 朋友 created in the picker.
        assertEquals(List.of(family + "", friends + ""), sortedValues(id, GroupMembership.CONTENT_ITEM_TYPE));
        await("new contact listed", () -> String.join(",", rows(list)).contains("赵六"));
        assertSame(list, main.getCurrentPage());
    }

    /**
     * Sorted as text, so the check does not depend on the order of the provider's rows.
     */
    private List<String> sortedValues(long id, String mimetype) {
        List<String> values = values(id, mimetype);
        values.sort(null);
        return values;
    }
}
