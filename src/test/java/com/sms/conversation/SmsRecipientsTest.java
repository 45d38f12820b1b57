/*
 * Checks how recipients are gathered from contacts and how a conversation's recipients are saved
 * into contact groups. setUpContacts creates two contacts and reloads ContactsRepository's cached
 * list so the pages see them. members reads group-membership rows from the contacts Data table,
 * showing what a group ends up holding. The first test builds a recipient list on the new message
 * page from a suggestion, a typed number and the contact picker, saves it to two groups, removes
 * one chip and sends. The second test appends a picked contact to a group conversation's input and
 * saves that thread's recipients as a group.
 */
package com.sms.conversation;

import static net.velvilia.im.Screen.choose;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.column;
import static net.velvilia.im.Screen.findView;
import static net.velvilia.im.Screen.refreshCache;
import static net.velvilia.im.Screen.settle;
import static net.velvilia.im.Screen.tapRow;
import static net.velvilia.im.Screen.texts;
import static net.velvilia.im.Screen.titleAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.zentarel.MultiSelectContacts;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.sms.MessageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recipients from the contacts: the new message screen, and a group conversation saved as a group. */
@RunWith(RobolectricTestRunner.class)
public class SmsRecipientsTest extends SmsScreensHarness {
    /**
     * The id createContact returned for 张三; it is later compared, as a string, with the raw
     * contact ids a group holds.
     */
    private long zhang;

    @Before
    public void setUpContacts() throws Exception {
        zhang = ContactsRepository.createContact("张三", Collections.singleton("13600136000"), null, null);
        ContactsRepository.createContact("李四", Collections.singleton("13500135000"), null, null);
        // the contact list is a process-wide cache: this test's contacts need a fresh load
        refreshCache(ContactsRepository.class, "contactListCache");
    }

    /** The raw contacts in the group. */
    private List<String> members(long group) {
        // Membership rows keep the group id in data1, so filtering on the membership mimetype and
        // that id lists the raw contact id of each member.
        return column(Data.CONTENT_URI, Data.RAW_CONTACT_ID, "mimetype = ? AND data1 = ?",
                GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(group));
    }

    @Test
    public void newMessageTakesTypedSuggestedAndPickedRecipientsAndSends() {
        // The 添加 title action on the list starts the new message page, which opened() then builds.
        titleAction(openTab(), "添加");
        NewMessageFragment page = opened(NewMessageFragment.class);
        AutoCompleteTextView input = findView(page.getView(), AutoCompleteTextView.class);
        MessageComposerView composer = findView(page.getView(), MessageComposerView.class);

        // A send with text but no recipients must store nothing.
        composer.input.setText("没人收");
        click(composer, "发送");
        assertTrue(column(Uri.parse("content://sms"), "_id", "body = ?", "没人收").isEmpty());

        ((ContactSuggestAdapter) input.getAdapter()).getFilter().filter("张");
        // settle lets the filter's result reach the adapter; only 张三 matches 张, so exactly one
        // suggestion shows.
        settle();
        assertEquals(1, input.getAdapter().getCount());
        // Clicking suggestion 0 through the listener adds 13600136000 as the first recipient.
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // This typed number is added by clicking the view at index 2 beside the input, which makes
        // it the second recipient.
        input.setText("13800138001");
        ((ViewGroup) input.getParent()).getChildAt(2).performClick();
        settle();
        titleAction(page, "查找");
        MultiSelectContacts picker = opened(MultiSelectContacts.class);
        tapRow(picker, "李四");
        titleAction(picker, "完成");
        // Recipients keep the order they were added in: the suggestion, the typed number, then 李四
        // from the picker.
        assertEquals("[13600136000, 13800138001, 13500135000]", page.recipients.toString());
        // The title counts the recipients in brackets.
        assertTrue(texts(page.getTopBar().getContainer()).contains("新建短信(3)"));
        // Both groups exist before the menu is opened so the chooser can list them; choosing both
        // saves the recipients into each.
        long group = ContactGroup.createGroup("同事");
        long friends = ContactGroup.createGroup("朋友");
        titleMenu(page, "存为群组");
        choose("同事");
        choose("朋友");
        confirm();
        // All three recipients become members, the typed number included, and both groups hold the
        // same raw contacts.
        assertEquals(3, members(group).size());
        assertEquals(new HashSet<>(members(group)), new HashSet<>(members(friends)));

        // Each chip view is built from the adapter, and only the one showing 13800138001 is
        // clicked, which opens a menu holding 删除.
        for (int i = 0; i < page.chips.getAdapter().getCount(); i++) {
            View chip = page.chips.getAdapter().getView(i, null, page.chips);
            if (texts(chip).contains("13800138001")) {
                page.chips.performItemClick(chip, i, i);
            }
        }
        choose("删除");
        settle();
        // Removing the middle chip keeps the other two in their order.
        assertEquals("[13600136000, 13500135000]", page.recipients.toString());

        // A send with an empty input must leave the page open; only the later send of 开会 finishes
        // it.
        click(composer, "发送");
        assertFalse(page.getActivity().isFinishing());
        composer.input.setText("开会");
        click(composer, "发送");
        // One SMS is stored per recipient; sorting makes the check independent of send order.
        List<String> sent = column(Uri.parse("content://sms"), "address", "body = ?", "开会");
        Collections.sort(sent);
        assertEquals(Arrays.asList("13500135000", "13600136000"), sent);
        assertTrue(page.getActivity().isFinishing());
        // After the send, the page starts a conversation for the same recipients, compared as
        // sets.
        SmsConversationFragment thread = opened(SmsConversationFragment.class);
        assertEquals(new HashSet<>(page.recipients), thread.thread.recipients);
    }

    @Test
    public void groupConversationTakesContactNumbersAndSavesItsRecipientsAsAGroup() {
        long group = ContactGroup.createGroup("同事");
        long friends = ContactGroup.createGroup("朋友");
        // The thread is created for both numbers, but its only message comes from 13900139000;
        // openThread then finds the row by that message's body.
        long thread = MessageStore.threadIdForAddresses(new HashSet<>(Arrays.asList("13600136000", "13900139000")));
        ContentValues values = new ContentValues();
        values.put("thread_id", thread);
        values.put("address", "13900139000");
        values.put("body", "周五聚餐");
        values.put("type", 1);
        resolver.insert(Uri.parse("content://sms"), values);
        SmsConversationFragment page = openThread("周五聚餐");

        MessageComposerView composer = findView(page.getView(), MessageComposerView.class);
        // The input already holds one name:number entry; the picked contact is appended in the
        // same form, and each entry is followed by a comma and a space.
        composer.input.setText("李四:13500135000");
        ((ViewGroup) composer.getChildAt(1)).getChildAt(0).performClick();
        // 通讯录号码 in the add button's menu opens the multi-select contact picker.
        choose("通讯录号码");
        MultiSelectContacts picker = opened(MultiSelectContacts.class);
        tapRow(picker, "张三");
        titleAction(picker, "完成");
        assertEquals("李四:13500135000, 张三:13600136000, ", composer.input.getText().toString());

        titleMenu(page, "存为群组");
        choose("同事");
        choose("朋友");
        confirm();
        List<String> members = members(group);
        // Two members: 张三's existing raw contact for 13600136000, and one for 13900139000, which
        // had no contact.
        assertEquals(2, members.size());
        assertEquals(new HashSet<>(members), new HashSet<>(members(friends)));
        assertTrue(members.contains(String.valueOf(zhang)));
        // With 张三 removed, the remaining member must be a raw contact whose phone row holds
        // 13900139000, so the unknown number was saved as a new contact.
        members.remove(String.valueOf(zhang));
        assertEquals(Collections.singletonList("13900139000"), column(Data.CONTENT_URI, Data.DATA1,
                "raw_contact_id = ? AND mimetype = 'vnd.android.cursor.item/phone_v2'", members.get(0)));
    }
}
