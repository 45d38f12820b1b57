/*
 * Drives MainActivity under Robolectric the way a phone start would. Each test builds the activity
 * with an ActivityController, taps through Screen's helpers, and then checks the shown page or the
 * intent or service that was started. setUp calls Host.install before every test, so each start
 * sees the same host wiring, and the tests share no other state. Order matters inside a test: a
 * recreate must follow the tap or grant whose effect it checks, and startedPage or openStarted
 * must follow the setup that fired the start.
 */
package net.velvilia.im;

import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.findText;
import static net.velvilia.im.Screen.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.aldevan.calllog.CallLogFragment;
import com.android.mms.transaction.SmsReceiverService;
import com.ralnotia.dial.DialFragment;
import com.sms.conversation.NewMessageFragment;
import com.sms.conversation.SmsConversationFragment;

import net.velvilia.ui.activities.ContainerActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start as a phone that the manifest targets gives it: rotation, permissions, SENDTO, no wait.
 */
@RunWith(RobolectricTestRunner.class)
public class StartOnPhoneTest {
    /**
     * Set in setUp for each test. Its shadow records the permissions granted or denied and the
     * services started.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.install();
    }

    @Test
    public void rotationKeepsTheTabShownWithItsPagesWorking() {
        // setup runs create through resume, so the tab bar exists before the tap.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get().getTabBar().getContainer(), "通话记录");
        // recreate destroys and rebuilds the activity as a rotation does. The checks after it need
        // the rebuilt instance, so controller.get is read again.
        controller.recreate();
        MainActivity main = controller.get();
        assertTrue(main.getCurrentPage() instanceof CallLogFragment && main.getCurrentPage().isVisible());
        click(main.getTabBar().getContainer(), "拨号");
        assertTrue(main.getCurrentPage() instanceof DialFragment && main.getCurrentPage().isVisible());
        // a page over the tabs stays, the same page, after a rotation
        NewMessageFragment page = new NewMessageFragment();
        ContainerActivity.open(main, page);
        // startedPage turns the intent fired by ContainerActivity.open into a controller.
        // Recreating it must hand back the very same fragment object, which is why the check uses
        // == rather than a type test.
        ActivityController<ContainerActivity> shown = Screen.startedPage().recreate();
        assertTrue(!shown.get().isFinishing() && shown.get().getFragment() == page && page.isVisible());
    }

    @Test
    public void theStartAsksForTheDangerousPermissionsThatTheManifestDeclaresAndShowsThePagesOnceGranted() throws Exception {
        // Denying every permission in MainActivity.PERMISSIONS makes setup stop at the request. No
        // page and no SMS service are expected until the grant.
        shadowOf(app).denyPermissions(MainActivity.PERMISSIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertNull(main.getCurrentPage());
        assertNull(shadowOf(app).getNextStartedService());
        // Every permission asked for must also be declared, so a permission added to PERMISSIONS
        // but not to the manifest fails here.
        List<String> asked = Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        assertTrue(declared.containsAll(asked));
        assertTrue(declared.contains(Manifest.permission.VIBRATE));
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS)));
        shadowOf(app).grantPermissions(MainActivity.PERMISSIONS);
        // new int[n] holds only zeros, and zero equals PackageManager.PERMISSION_GRANTED, so every
        // asked permission is reported granted.
        main.onRequestPermissionsResult(1, MainActivity.PERMISSIONS, new int[MainActivity.PERMISSIONS.length]);
        // Robolectric leaves the recreate that the activity asks for to the controller
        assertTrue(!main.isFinishing());
        // The dial page appears only on the rebuilt activity that the controller's recreate
        // produces.
        main = controller.recreate().get();
        assertTrue(main.getCurrentPage() instanceof DialFragment && main.getCurrentPage().isVisible());
    }

    @Test
    public void sendToOpensTheNewMessagePageOrTheConversationOfAllItsNumbers() {
        // An smsto: URI with no address plus an sms_body extra opens the new-message page, whose
        // view must carry the body text.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", "你好")).setup();
        assertNotNull(findText(openStarted(NewMessageFragment.class).get().getFragment().getView(), "你好"));
        // Two numbers separated by ';' open one conversation. The names for both numbers must
        // appear among its texts, and the joined texts serve as the failure message.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10086;10010"))).setup();
        View conversation = openStarted(SmsConversationFragment.class).get().getFragment().getView();
        String shown = Screen.texts(conversation).toString();
        assertTrue(shown, shown.contains("中国移动") && shown.contains("中国联通"));
    }

    @Test
    public void theStartDoesNotWaitBeforeItStartsTheSmsService() {
        // The measured uptime spans all of setup, including delayed work the looper runs, so a
        // start that waited 5000 ms or more fails the bound before the service check.
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(SystemClock.uptimeMillis() - start < 5000);
        assertEquals(SmsReceiverService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
