/*
 * Exercises the contact menu in two forms. One is opened by a long press on a list row and acts on
 * a known contact: copy, call, SMS, edit groups and view. The other is opened by
 * `ContactActions.showContactMenu` with a number that no contact holds: create a contact, or add
 * the number to an existing one. Each option is checked through the clipboard, the next started
 * intent, the opened page or the provider rows. The closing steps delete row by row and then show
 * that, after the list reloads, the former number is treated as unknown again.
 */
package com.zentarel;

import static net.velvilia.im.Screen.await;
import static net.velvilia.im.Screen.button;
import static net.velvilia.im.Screen.choose;
import static net.velvilia.im.Screen.column;
import static net.velvilia.im.Screen.dialog;
import static net.velvilia.im.Screen.longPressRow;
import static net.velvilia.im.Screen.rows;
import static net.velvilia.im.Screen.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;

import java.util.List;

import net.velvilia.ui.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The contact menu: for a contact (long press on a row of the 联系人 tab) and for a number that is
 * no contact (as the dialer and call log open it).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactMenuTest extends ContactsHarness {

    /**
     * Reads the text of the first item of the primary clip that the copy options wrote.
     */
    private String clip() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Each option reopens the menu, and the title check proves the menu is bound to 张三's single
     * number.
     */
    private void menuFor(ContactListPage list, String option) {
        longPressRow(list, "张三");
        assertEquals("张三(13800000001)", String.valueOf(shadowOf(dialog()).getTitle()));
        choose(option);
    }

    @Test
    public void menuActsOnAKnownAndAnUnknownNumber() {
        long id = seed("张三", "13800000001");
        long family = group("家人");
        ContactListPage list = openTab();

        menuFor(list, "复制号码");
        assertEquals("13800000001", clip());
        menuFor(list, "复制名字和号码");
        assertEquals("张三(13800000001)", clip());
        menuFor(list, "拨号");
        // Taking the next started intent consumes it, so each check sees only the intent of its
        // own option.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        menuFor(list, "发短信");
        assertEquals(ContainerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        menuFor(list, "编辑分组");
        choose("家人");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(String.valueOf(family)), values(id, GroupMembership.CONTENT_ITEM_TYPE));
        menuFor(list, "查看联系人");
        ContactDetailPage detail = opened(ContactDetailPage.class);
        // The detail page opened from the menu is bound to the same raw contact id that seed
        // returned.
        assertEquals(id, detail.contact.rawContactId);

        // a number of no contact
        ContactActions.showContactMenu(main, "13911112222");
        assertEquals("13911112222", String.valueOf(shadowOf(dialog()).getTitle()));
        choose("新建联系人");
        ContactEditFragment edit = opened(ContactEditFragment.class);
        // The new-contact page starts with the unknown number already in its first 电话 field.
        assertEquals("13911112222", field(edit, "电话", 0).getText().toString());
        ContactActions.showContactMenu(main, "13911112222");
        choose("添加号码到联系人");
        SingleSelectContacts picker = opened(SingleSelectContacts.class);
        tapRow(picker, "张三");
        assertTrue(closed(picker));
        assertEquals("已添加到张三", ShadowToast.getTextOfLatestToast());
        List<String> phones = values(id, Phone.CONTENT_ITEM_TYPE);
        // Picking 张三 appended the number as a second phone row after his existing one.
        assertEquals(List.of("13800000001", "13911112222"), phones);

        // the list reloads with the added number; deleting from its row removes only that number
        await("added number listed", () -> String.join(",", rows(list)).contains("13911112222"));
        // The appended number has its own list row, so its menu acts on that number only.
        longPressRow(list, "13911112222");
        choose("删除联系人");
        button(DialogInterface.BUTTON_POSITIVE);
        // With two numbers, 删除联系人 from a number's row removes just that phone row.
        assertEquals(List.of("13800000001"), values(id, Phone.CONTENT_ITEM_TYPE));
        await("number gone", () -> !String.join(",", rows(list)).contains("13911112222"));
        menuFor(list, "删除联系人");
        button(DialogInterface.BUTTON_POSITIVE);
        // With one number left, the same option removes the raw contact itself, leaving no raw
        // contacts at all.
        assertEquals(List.of(), column(RawContacts.CONTENT_URI, RawContacts._ID, null));
        // once the list has reloaded, the deleted contact's number is no contact any more
        await("list empty", () -> rows(list).isEmpty());
        ContactActions.showContactMenu(main, "13800000001");
        assertEquals("13800000001", String.valueOf(shadowOf(dialog()).getTitle()));
        // The menu for the former number now offers to create a contact again.
        choose("新建联系人");
        opened(ContactEditFragment.class);
    }
}
