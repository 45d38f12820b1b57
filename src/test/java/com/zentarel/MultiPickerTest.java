/*
 * Opens the multi-contact picker three times with record as its callback. The first run searches,
 * clears the search and ends with 完成; the second uses the group view and ends with back; the third
 * ends with back and nothing checked. Every callback call appends one entry to delivered, so the
 * list's size counts the calls.
 */
package com.zentarel;

import static net.velvilia.im.Screen.choose;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.rowOf;
import static net.velvilia.im.Screen.rows;
import static net.velvilia.im.Screen.settle;
import static net.velvilia.im.Screen.tapRow;
import static net.velvilia.im.Screen.titleAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.phonesdk.contacts.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi picker hands the checked contacts to its caller on 完成 and on back, and its search box
 * and group view narrow the rows; the single picker hands over the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPickerTest extends ContactsHarness {

    /**
     * Shared by all three openings: entry 0 comes from 完成 and entry 1 from back.
     */
    private final List<List<String>> delivered = new ArrayList<>();

    private void record(List<Contact> contacts) {
        List<String> keys = new ArrayList<>();
        for (Contact contact : contacts) {
            keys.add(contact.displayName + " " + contact.key);
        }
        // Sorting makes the check independent of the order in which the picker hands contacts
        // over. In these seeds the key is the phone number, as the expected strings show.
        keys.sort(null);
        delivered.add(keys);
    }

    @Test
    public void multiPickerHandsTheCheckedContactsToItsCaller() {
        long zhang = seed("张三", "13800000001");
        seed("李四", "13900000003");
        seed("王五", "13700000005");
        group("同事", zhang);
        openTab();

        MultiSelectContacts.open(main, this::record);
        MultiSelectContacts picker = opened(MultiSelectContacts.class);
        assertEquals(3, rows(picker).size());
        search(picker, "ls");
        assertEquals(1, rows(picker).size());
        assertEquals(0, rowOf(picker, "李四"));
        tapRow(picker, "李四");
        // Clearing the search brings every row back and keeps 李四 checked, so both 李四 and 王五 land
        // in the first delivery.
        search(picker, "");
        tapRow(picker, "王五");
        titleAction(picker, "完成");
        assertTrue(closed(picker));
        assertEquals(List.of(List.of("李四 13900000003", "王五 13700000005")), delivered);

        MultiSelectContacts.open(main, this::record);
        picker = opened(MultiSelectContacts.class);
        click(picker.getBottomBar().getContainer(), "查看分组");
        choose("同事");
        // Only 张三 belongs to 同事, so the group view leaves one row.
        assertEquals(1, rows(picker).size());
        tapRow(picker, "张三");
        picker.getActivity().onBackPressed();
        settle();
        assertEquals(List.of("张三 13800000001"), delivered.get(1));
        // nothing checked: the caller hears nothing
        MultiSelectContacts.open(main, this::record);
        opened(MultiSelectContacts.class).getActivity().onBackPressed();
        settle();
        assertEquals(2, delivered.size());
    }
}
