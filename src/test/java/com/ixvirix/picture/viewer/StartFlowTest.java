/*
 * Robolectric tests for the start sequence: StartActivity's consent dialog on first run,
 * LauncherActivity's config request to a local server and the ad settings it leaves in AppConfig's
 * static fields, and the App object's setup. The launch helper starts LauncherActivity and
 * requires MainActivity as the next screen, so every config case, including a failing server, must
 * end there. tearDown stops any server a test started.
 */
package com.ixvirix.picture.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixvirix.picture.viewer.activity.LauncherActivity;
import com.ixvirix.picture.viewer.activity.MainActivity;
import com.ixvirix.picture.viewer.activity.PrivacyActivity;
import com.ixvirix.picture.viewer.activity.StartActivity;
import com.ixvirix.picture.viewer.ad.AppConfig;
import com.ixvirix.picture.viewer.entity.MyProduct;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first start and consent, the launch config and splash, and the app start. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @After
    public void tearDown() {
        // Device.server is static, so it is stopped after each test. This also covers a test that
        // failed before reaching its own stop call.
        if (Device.server != null) {
            Device.server.stop(0);
        }
    }

    private static Intent nextStarted() {
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    @Test
    public void firstRunAsksConsentWhoseLinksOpenThePoliciesAndAgreeOpensTheLauncher() {
        StartActivity start = Device.launch(StartActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The consent text holds clickable links. The first opens PrivacyActivity with type 1, the
        // user agreement; the second uses type 0, the privacy policy.
        Spanned message = (Spanned) ((TextView) dialog.findViewById(R.id.message)).getText();
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        // The link handlers are called with a null view.
        links[0].onClick(null);
        assertEquals(1, nextStarted().getIntExtra("type", -1));
        links[1].onClick(null);
        Intent privacy = nextStarted();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getIntExtra("type", -1));

        // Agreeing stores first = false under LuckyPrivacy, starts the launcher and finishes
        // StartActivity.
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(Device.app().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true));
        assertEquals(LauncherActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Dialogs are reset so the next check sees only the second launch. With the flag stored,
        // that launch skips the dialog and goes straight to the launcher.
        ShadowDialog.reset();
        Device.launch(StartActivity.class, new Intent());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void disagreeOrBackFinishes() {
        for (boolean back : new boolean[]{false, true}) {
            StartActivity start = Device.launch(StartActivity.class, new Intent());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (back) {
                dialog.onBackPressed();
                // The back press cancels the dialog through the main looper, so the looper is
                // idled before the check.
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                dialog.findViewById(R.id.negtive).performClick();
            }
            assertTrue(start.isFinishing());
            // Neither way of refusing starts any screen.
            assertNull(nextStarted());
        }
    }

    /** Launches LauncherActivity and waits for the next screen, which must be MainActivity. */
    private static void launch() {
        Device.launch(LauncherActivity.class, new Intent());
        // peek leaves the intent in place, so nextStarted can still consume it on the next line.
        assertTrue(Device.await(() -> shadowOf(Device.app()).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theChannelConfigSetsTheChannelKeysThenTheAdConfigFollowsItsRules() throws Exception {
        AppConfig.setHuaweiConfig(null);
        Device.startConfigServer();
        launch();
        // With the Huawei config cleared, this launch leaves the key pv_huawei, ads open and a
        // first limit of 4.
        assertEquals("pv_huawei", AppConfig.getConfigKey());
        assertFalse(AppConfig.adClosed);
        assertEquals(4, AppConfig.firstAdLimit);
        Device.server.stop(0);

        String[][] cases = {
                // obj, closeAd, vacation -> adClosed, vacation, firstAdLimit, secondAdLimit
                {"{\"status\":\"0\",\"huawei\":\"1.3\"}", "-1", "2", "true", "0", "10", "8"},
                {"{\"status\":\"1\",\"huawei\":\"1.3\"}", "0", "2", "false", "2", "1", "1"},
                {"{\"status\":\"1\",\"huawei\":\"1.3\"}", "-1", "1", "true", "1", "3", "3"},
                {"{\"status\":\"1\",\"meizu\":\"7\",\"baidu\":\"x\"}", "1", "1", "true", "1", "7", "3"},
                {"{\"status\":\"1\",\"meizu\":\"7\",\"wandoujia\":\"2\"}", "0", "0", "false", "2", "1", "1"},
        };
        for (String[] c : cases) {
            // Each row is served as the obj, closeAd and vacation fields of a code 200 reply. For
            // the first row, status 0 with closeAd -1 and vacation 2 gives ads closed, vacation 0
            // and limits 10 and 8.
            Device.serve(200, "{\"code\":200,\"obj\":" + c[0] + ",\"closeAd\":" + c[1] + ",\"vacation\":" + c[2] + "}");
            launch();
            String got = AppConfig.adClosed + " " + AppConfig.vacation + " " + AppConfig.firstAdLimit + " " + AppConfig.secondAdLimit;
            // The row's obj JSON is the failure message, so a mismatch names its case.
            assertEquals(c[0], c[3] + " " + c[4] + " " + c[5] + " " + c[6], got);
            Device.server.stop(0);
        }
        // A code 0 reply with no obj still closes ads when closeAd is 1.
        Device.serve(200, "{\"code\":0,\"closeAd\":1}");
        launch();
        assertTrue(AppConfig.adClosed);
    }

    @Test
    public void aFailingConfigServerIsAskedThreeTimesThenTheAppGoesOn() throws Exception {
        // A server answering 500 is asked exactly three times, and the launcher still moves on to
        // MainActivity.
        AtomicInteger requests = Device.serve(500, "down");
        launch();
        assertEquals(3, requests.get());
    }

    @Test
    public void theAppStartsItsServices() {
        // App.getContext is the running application, and the works table starts empty. The save
        // directory ends with a separator, so a file name can be appended directly, and the
        // directory already exists.
        assertTrue(App.getContext() == Device.app());
        assertTrue(LitePal.findAll(MyProduct.class).isEmpty());
        assertTrue(App.getContext().getSaveDir().endsWith(File.separator));
        assertTrue(new File(App.getContext().getSaveDir()).isDirectory());
    }
}
