package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import app.device.update.NotificationActivity;
import app.firefly.DeviceLayerTest;
import app.firefly.FireflyManager;
import app.ui.AppActivity;
import app.ui.firmware_update.FirmwareUpdateFragment;
import app.util.PreferenceUtil;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.FireflyDevice;
import stubs.FirmwareApiServer;
import stubs.Launcher;
import stubs.StandIns;
import thefirefly.android.prod.R;

/**
 * The firmware jobs from the app's start with the stand-ins: the latest-version check, the
 * background download and the update run to a Firefly that takes the DFU and comes back on the
 * new version.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    /**
     * It is set by start or by tests that build the activity themselves, and cleared by stop.
     */
    static ActivityController<AppActivity> controller;

    @Before
    public void reset() throws Exception {
        DeviceLayerTest.resetDeviceLayer();
    }

    @After
    public void stop() {
        // stop expects a built activity, since it calls pause() on controller without checking for
        // null.
        controller.pause().stop().destroy();
        controller = null;
        FireflyManager.close(false);
        StandIns.stop();
    }

    /** The servers with this latest V2 firmware, and a Firefly on 2.0 advertising at this address. */
    static AppActivity start(String name, String address, String latest) throws Exception {
        StandIns.startServers();
        StandIns.firmware.setFirmware(2, latest, FirmwareApiServer.dfuPackage(latest));
        // The serial is "SN" plus the name, so "FF2-0D1B" gives "SNFF2-0D1B", which the failure
        // event below reports.
        StandIns.device = new FireflyDevice(name, address, "SN" + name).advertise();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The app runs for six seconds of start-up before the test takes its first step.
        Launcher.run(6);
        return controller.get();
    }

    static void waitUntil(double seconds, BooleanSupplier condition) throws Exception {
        // It polls every 0.25 seconds, at most seconds × 4 times, so waitUntil(10, …) runs up to
        // 40 rounds; a condition already true costs no time, and one that never holds fails the
        // assert.
        for (int i = 0; i < seconds * 4 && !condition.getAsBoolean(); i++) {
            Launcher.run(0.25);
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean shows(AppActivity activity, int text) {
        // A match needs a visible text equal to the whole resolved string, not just containing it.
        return Launcher.visibleTexts().contains(activity.getString(text));
    }

    @Test
    public void anOutdatedFireflyIsUpdatedToTheLatestFirmwareWhenItConnects() throws Exception {
        AppActivity activity = start("FF2-0AFF", "C0:FF:EE:00:0A:FF", "2.1");
        Launcher.step(activity, "tap:connect_device_button");

        // Connecting a device on 2.0 downloads 2.1, records it as both latest and downloaded, and
        // starts the update.
        waitUntil(10, () -> shows(activity, R.string.firmware_update__updating_firmware));
        assertEquals("2.1", PreferenceUtil.getString(R.string.LATEST_FIRMWARE_VERSION_V2));
        assertEquals("2.1", PreferenceUtil.getString(R.string.DOWNLOADED_FIRMWARE_VERSION));
        // Pressing back during the update keeps the update screen open.
        activity.onBackPressed();
        assertTrue(activity.navigator.getCurrentFragment() instanceof FirmwareUpdateFragment);

        waitUntil(30, () -> Launcher.visibleTexts().stream().anyMatch(text -> text.endsWith("% uploaded")));
        View progressFire = Launcher.find(activity, "progressFire");
        // The progress view's layout weight grows with the upload, and once a percentage shows it
        // is past 0.3.
        assertTrue(((LinearLayout.LayoutParams) progressFire.getLayoutParams()).weight > 0.3f);

        waitUntil(30, () -> shows(activity, R.string.firmware_update__update_success));
        assertTrue(shows(activity, R.string.firmware_update__successful));
        // The device came back on 2.1 and out of OTA mode.
        assertEquals(2, StandIns.device.versionMajor);
        assertEquals(1, StandIns.device.versionMinor);
        assertFalse(StandIns.device.isOtaMode());
        assertEquals("2.1", FireflyManager.getConnected().getVersion());

        activity.onBackPressed();
        Launcher.run(0.5);
        assertEquals("HeatingProfileFragment", activity.navigator.getCurrentFragment().getClass().getSimpleName());

        // The DFU's notification opens NotificationActivity, which opens the app and, the DFU being
        // over, removes the notification.
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The notification's content intent is read back through the shadows and started as its
        // target activity.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(283).contentIntent).getSavedIntent();
        NotificationActivity target = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertTrue(target.isFinishing());
        assertNull(shadowOf(notifications).getNotification(283));
        assertEquals(AppActivity.class.getName(),
                shadowOf(target).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRunsExplainMoreEachTimeAndLeavingReportsTheFailure() throws Exception {
        AppActivity activity = start("FF2-0D1B", "C0:FF:EE:00:0D:1B", "2.1");
        // A file that passes its MD5 check but does not decrypt.
        FirmwareApiServer.Firmware broken =
                StandIns.firmware.setFirmware(2, "2.1", FirmwareApiServer.dfuPackage("2.1"));
        // The low bit of the middle encrypted byte is flipped, and the MD5 is then set from the
        // changed bytes.
        broken.encrypted[broken.encrypted.length / 2] ^= 1;
        StandIns.firmware.setMd5(2, FirmwareApiServer.md5(broken.encrypted));
        Launcher.step(activity, "tap:connect_device_button");

        waitUntil(10, () -> shows(activity, R.string.firmware_update__update_failed));
        assertTrue(shows(activity, R.string.try_again));
        int first = R.string.firmware_update__failure_explanatory_text_first;
        int second = R.string.firmware_update__failure_explanatory_text_second;
        int third = R.string.firmware_update__failure_explanatory_text_third;
        // The explanation shown after 1, 2 ... 6 failures.
        int[] explanations = {0, first, second, second, second, third};
        // Worked cases: after failure 1 none of the three texts shows (index 0 is 0), after 2 the
        // first, after 3 to 5 the second, and after 6 the third.
        for (int failures = 1; ; failures++) {
            for (int text : new int[]{first, second, third}) {
                assertEquals(text == explanations[failures - 1], shows(activity, text));
            }
            // The loop breaks at six before another retry, so exactly six failures are logged.
            if (failures == 6) {
                break;
            }
            Launcher.step(activity, "tap:button");
            waitUntil(5, () -> shows(activity, R.string.firmware_update__update_failed));
        }

        activity.onBackPressed();
        Launcher.run(0.5);
        // Leaving after the failures logs one event with the count, the result and the serial
        // built by start.
        CustomEvent event = Answers.getInstance().getLoggedEvents().get(0);
        assertEquals("update_firmware_fail", event.getCustomEventName());
        assertEquals("6", event.getCustomAttributes().get("failure_count"));
        assertEquals("Fail", event.getCustomAttributes().get("end_result"));
        assertEquals("SNFF2-0D1B", event.getCustomAttributes().get("device_sn"));
        assertEquals("New", event.getCustomAttributes().get("chipset_version"));
        assertEquals("HeatingProfileFragment", activity.navigator.getCurrentFragment().getClass().getSimpleName());
    }

    @Test
    public void aFirmwareLinkUpdatesTheConnectedFireflyWithTheLinkedFile() throws Exception {
        AppActivity activity = start("FF2-0B1B", "C0:FF:EE:00:0B:1B", "2.0");
        Launcher.step(activity, "tap:connect_device_button");
        waitUntil(10, () -> FireflyManager.getConnected() != null);
        StandIns.firmware.setFirmware(2, "2.1", FirmwareApiServer.dfuPackage("2.1"));
        String link = StandIns.firmware.linkFor(2);
        StandIns.firmware.useAsHttpProxy();
        try {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            Launcher.run(0.5);
            assertTrue(shows(activity, R.string.dialog__are_you_sure_to_update_firmware_on_your_device));
            Launcher.step(activity, "tap:button1");

            waitUntil(60, () -> shows(activity, R.string.firmware_update__update_success));
        } finally {
            // The proxy is cleared in finally so that it is removed even when the wait fails.
            FirmwareApiServer.clearHttpProxy();
        }
        assertEquals("2.1", FireflyManager.getConnected().getVersion());
        String path = Uri.parse(link).getPath();
        // The server saw a request for the link's path, so the update used the linked file.
        assertTrue(StandIns.firmware.requests().stream().anyMatch(r -> r.contains(path)));
    }

    @Test
    public void aFirmwareLinkWithoutAHostShowsTheDownloadError() throws Exception {
        AppActivity activity = start("FF2-0B2B", "C0:FF:EE:00:0B:2B", "2.0");
        Launcher.step(activity, "tap:connect_device_button");
        waitUntil(10, () -> FireflyManager.getConnected() != null);
        // With a single slash after the scheme the URI has no host, so the download fails and the
        // run reports the failure.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("firefly2:/firmware/get/0123/v/2.1")));
        Launcher.run(0.5);
        Launcher.step(activity, "tap:button1");
        waitUntil(10, () -> shows(activity, R.string.firmware_update__update_failed));
    }

    @Test
    public void aFireflyLeftInUpdateModeIsRecoveredFromTheConnectScreen() throws Exception {
        StandIns.startServers();
        // Only a line-3 file, 3.1, is on the server, and the device starts in OTA mode before it
        // advertises.
        StandIns.firmware.setFirmware(3, "3.1", FirmwareApiServer.dfuPackage("3.1"));
        StandIns.device = new FireflyDevice("FF2-0CFF", "C0:FF:EE:00:0C:FF", "SN0CFF");
        StandIns.device.setOtaMode(true);
        StandIns.device.advertise();
        // This is stored before the activity is built, so it is in place when the app starts.
        PreferenceUtil.setBoolean(R.string.HAS_SEEN_WELCOME, true);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // In OTA mode the device shows on the connect screen under an OTA name and an address that
        // ends in 00.
        waitUntil(10, () -> Launcher.visibleTexts().contains("FF-OTA-0CFF (C0:FF:EE:00:0C:00)"));
        Launcher.step(activity, "tap:connect_device_button");

        waitUntil(90, () -> shows(activity, R.string.firmware_update__update_success));
        assertEquals("3.1", FireflyManager.getConnected().getVersion());
        // After the recovery the device runs 3.1 and is connected at its usual address.
        assertEquals("C0:FF:EE:00:0C:FF", FireflyManager.getConnected().address);
    }
}
