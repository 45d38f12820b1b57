/*
 * Drives the conversation page's composer with two SIM cards detected. It first sends one text
 * through each SIM's own send button and checks in the sms store that each body was saved with
 * that SIM's value in the adapter's SMS field. It then writes a small PNG into the cache directory
 * and feeds it to the page as the answer to its gallery pick. Finally it sends a text that must be
 * stored as one MMS in the thread, carrying one image/png part.
 */
package com.sms.conversation;

import static net.velvilia.im.Screen.choose;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.column;
import static net.velvilia.im.Screen.findText;
import static net.velvilia.im.Screen.findView;
import static net.velvilia.im.Screen.settle;
import static net.velvilia.im.Screen.twoSims;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.dualsim.SimFieldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** The conversation's composer with two SIM cards: text on SIM 1 / 2, a picture as an MMS. */
@RunWith(RobolectricTestRunner.class)
public class SmsComposerTest extends SmsScreensHarness {

    @Test
    public void composerSendsOnEachSimAndAPictureAsMms() throws Exception {
        twoSims();
        // The override is set after twoSims and before detect(), so detect() reads a property that
        // already holds two comma-separated values.
        ShadowSystemProperties.override("gsm.operator.numeric", "46000,46001");
        DualSimManager.detect();
        long thread = sms("13800138001", "你好", System.currentTimeMillis() - 60000, 1, true);
        SmsConversationFragment page = openThread("你好");
        // The field gives the sms column that records the SIM and the value each SIM writes there;
        // the checks below compare against firstValue and secondValue.
        SimFieldInfo field = DualSimManager.getAdapter().getSmsField();

        MessageComposerView composer = findView(page.getView(), MessageComposerView.class);
        // Views have zero bounds until they are measured and laid out, so the two layout
        // assertions below need this step.
        layOut(page);
        assertTrue("the input row is shown beside the add button", composer.input.getWidth() > 0 && composer.input.getLeft() > 0);
        // Child 1 is the row holding the add button and the input; a top of 0 means nothing is
        // placed above it.
        assertEquals("no preview band above the input row without attachments", 0, composer.getChildAt(1).getTop());
        composer.input.setText("一卡");
        // Each SIM's send button is labelled with that SIM's label followed by 发送; the input is
        // reset before each tap so each body tells which button sent it.
        click(composer, DualSimManager.getSim1Label() + "发送");
        composer.input.setText("二卡");
        click(composer, DualSimManager.getSim2Label() + "发送");
        // column lists the field's values for rows whose body matches, and get(0) takes the first,
        // so each body must be unique in the store.
        assertEquals(field.firstValue, column(Uri.parse("content://sms"), field.name, "body = ?", "一卡").get(0));
        assertEquals(field.secondValue, column(Uri.parse("content://sms"), field.name, "body = ?", "二卡").get(0));

        File picture = new File(app.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 4 x 4 PNG is written so the attachment is a readable image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((ViewGroup) composer.getChildAt(1)).getChildAt(0).performClick();
        choose("图片库");
        Activity activity = page.getActivity();
        // The intent the page started for a result is fetched and answered with RESULT_OK and the
        // picture's file URI, as a gallery would answer.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        // With a picture attached, a button labelled just 发送 must exist instead of the per-SIM
        // buttons.
        assertNotNull(findText(composer, "发送"));
        composer.input.setText("图");
        click(composer, "发送");
        // Exactly one MMS row in the thread means the text and picture went out as a single
        // message.
        assertEquals(1, column(Uri.parse("content://mms"), "_id", "thread_id = " + thread).size());
        // Across all MMS parts, only one has an image content type, and it is the PNG.
        assertEquals(Arrays.asList("image/png"), column(Uri.parse("content://mms/part"), "ct", "ct LIKE 'image/%'"));
    }

}
