package app;

import static app.FirmwareUpdateTest.controller;
import static app.FirmwareUpdateTest.shows;
import static app.FirmwareUpdateTest.start;
import static app.FirmwareUpdateTest.waitUntil;
import static app.device.update.FirmwareUpdater.UpdateAvailability.AbleToUpdate;
import static app.device.update.FirmwareUpdater.UpdateAvailability.AlreadyUpToDate;
import static app.device.update.FirmwareUpdater.UpdateAvailability.UpdateNotAvailable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.update.FirmwareDownloadTask;
import app.device.update.FirmwareJobExecutor;
import app.device.update.FirmwareUpdater;
import app.device.update.job.UpdateJob;
import app.firefly.DeviceLayerTest;
import app.firefly.FireflyManager;
import app.ui.AppActivity;
import app.ui.common.AppState;
import app.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.FireflyDevice;
import stubs.FirmwareApiServer;
import stubs.Launcher;
import stubs.StandIns;
import thefirefly.android.prod.R;

/**
 * The rules the firmware jobs rest on: when an update is offered, what the background download
 * records, how the job queue treats failures and timeouts, which links are taken, and the run's
 * failures (no device, no update mode, a device that does not come back).
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareRulesTest {

    @Before
    public void reset() throws Exception {
        DeviceLayerTest.resetDeviceLayer();
    }

    @After
    public void stop() {
        // FirmwareUpdateTest.stop calls controller.pause() with no null check, so it runs only for
        // tests that built an activity.
        if (controller != null) {
            new FirmwareUpdateTest().stop();
        }
        StandIns.stop();
    }

    @Test
    public void anUpdateIsOfferedOnlyForANewerLatestVersionWithACompatibleDownload() {
        // With no latest versions stored, no update is offered for any device version.
        assertEquals(UpdateNotAvailable, FirmwareUpdater.checkUpdateAvailability("unknown"));
        assertEquals(UpdateNotAvailable, FirmwareUpdater.checkUpdateAvailability("2.0"));
        PreferenceUtil.setString(R.string.LATEST_FIRMWARE_VERSION_V1, "1.7");
        PreferenceUtil.setString(R.string.LATEST_FIRMWARE_VERSION_V2, "2.1");
        // A device already on its line's stored latest version is up to date.
        assertEquals(AlreadyUpToDate, FirmwareUpdater.checkUpdateAvailability("2.1"));
        assertEquals(AlreadyUpToDate, FirmwareUpdater.checkUpdateAvailability("1.7"));
        // 2.0 is older than the latest 2.1, but no download is recorded yet, so nothing is
        // offered.
        assertEquals(UpdateNotAvailable, FirmwareUpdater.checkUpdateAvailability("2.0"));
        // With 1.7 downloaded, 2.0 gets nothing while 1.6 can update; with 2.1 downloaded, both
        // 2.0 and 0.9 can update.
        PreferenceUtil.setString(R.string.DOWNLOADED_FIRMWARE_VERSION, "1.7");
        assertEquals(UpdateNotAvailable, FirmwareUpdater.checkUpdateAvailability("2.0"));
        assertEquals(AbleToUpdate, FirmwareUpdater.checkUpdateAvailability("1.6"));
        PreferenceUtil.setString(R.string.DOWNLOADED_FIRMWARE_VERSION, "2.1");
        assertEquals(AbleToUpdate, FirmwareUpdater.checkUpdateAvailability("2.0"));
        assertEquals(AbleToUpdate, FirmwareUpdater.checkUpdateAvailability("0.9"));
    }

    @Test
    public void theBackgroundDownloadRecordsOnlyANewerFileThatPassesItsMd5AndAlwaysFinishes() throws Exception {
        // Only the servers are started; no activity is built.
        StandIns.startServers();
        Context context = RuntimeEnvironment.getApplication();
        List<String> broadcasts = new ArrayList<>();
        // The receiver records the action of every broadcast it gets, in order.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent intent) { broadcasts.add(intent.getAction()); }
        };
        IntentFilter filter = new IntentFilter("check_for_update_finished");
        filter.addAction("firmware_update_available");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        // With no firmware on the server, nothing is recorded and the preference reads as "".
        new FirmwareDownloadTask("2.0", context).execute();
        assertEquals("", PreferenceUtil.getString(R.string.DOWNLOADED_FIRMWARE_VERSION));
        StandIns.firmware.setFirmware(2, "2.1", FirmwareApiServer.dfuPackage("2.1"));
        // With an MD5 that does not match the file, the download is not recorded.
        StandIns.firmware.setMd5(2, "0123456789abcdef0123456789abcdef");
        new FirmwareDownloadTask("2.0", context).execute();
        assertEquals("", PreferenceUtil.getString(R.string.DOWNLOADED_FIRMWARE_VERSION));
        // After the firmware is set again with no setMd5 call, the download passes and 2.1 is
        // recorded.
        StandIns.firmware.setFirmware(2, "2.1", FirmwareApiServer.dfuPackage("2.1"));
        new FirmwareDownloadTask("2.0", context).execute();
        assertEquals("2.1", PreferenceUtil.getString(R.string.DOWNLOADED_FIRMWARE_VERSION));
        // With the firmware server stopped, the download fails and the record is "" again.
        StandIns.firmware.stop();
        new FirmwareDownloadTask("2.0", context).execute();
        assertEquals("", PreferenceUtil.getString(R.string.DOWNLOADED_FIRMWARE_VERSION));
        // Each of the four runs sends check_for_update_finished, the failing runs too; only the
        // third, which recorded 2.1, also sends firmware_update_available, ahead of its finish.
        Launcher.run(0.2);
        assertEquals(List.of("check_for_update_finished", "check_for_update_finished", "firmware_update_available",
                "check_for_update_finished", "check_for_update_finished"), broadcasts);
    }

    /** A job that records its run and its cancel, and finishes with its result unless it stalls. */
    private static class TestJob extends UpdateJob {
        final String name;
        /**
         * A null result makes a job that never answers by itself, so it waits until the executor's
         * timeout.
         */
        final Boolean result;
        final boolean critical;
        final List<String> log;
        /**
         * The callback is kept so the test can answer a stalled job after it has been cancelled.
         */
        JobCallback callback;

        TestJob(String name, Boolean result, boolean critical, List<String> log) {
            super(null);
            this.name = name;
            this.result = result;
            this.critical = critical;
            this.log = log;
        }

        @Override public void execute(JobCallback callback) {
            log.add(name);
            this.callback = callback;
            // Jobs with a result answer inside execute, before it returns.
            if (result != null) {
                callback.onResult(result);
            }
        }

        @Override public boolean isRunOnBackground() { return false; }
        @Override public boolean isRequired() { return critical; }
        /**
         * Only a stalling job returns a timeout; jobs that answer at once return 0.
         */
        @Override public long getAsyncTimeout() { return result == null ? 300 : 0; }
        /**
         * The cancel is logged so the log shows a timed-out job being cancelled before the next
         * one runs.
         */
        @Override public void onCancel() { log.add("cancel " + name); }
    }

    @Test
    public void theJobQueueGoesOnPastNonCriticalFailuresAndTimeoutsAndStopsAtACriticalFailure() throws Exception {
        // Expected trace: "fails" is not critical, so the queue goes on; "stalls" times out, is
        // cancelled and skipped; "passes" runs; "critical" fails, which stops the queue with
        // false, so "never" never runs.
        List<String> log = new ArrayList<>();
        TestJob stalls = new TestJob("stalls", null, false, log);
        FirmwareJobExecutor executor = new FirmwareJobExecutor()
                .enqueue(new TestJob("fails", false, false, log))
                .enqueue(stalls)
                .enqueue(new TestJob("passes", true, true, log))
                .enqueue(new TestJob("critical", false, true, log))
                .enqueue(new TestJob("never", true, true, log))
                .setListener(success -> log.add("finished " + success));
        executor.start();
        Launcher.run(1);
        // A late answer from the cancelled job adds nothing more to the log.
        stalls.callback.onResult(true);
        Launcher.run(0.2);
        assertEquals(List.of("fails", "stalls", "cancel stalls", "passes", "critical", "finished false"), log);
    }

    @Test
    public void linksAreTakenOnlyForAConnectedFireflyOfTheirLine() throws Exception {
        StandIns.startServers();
        // A line-2 device is advertised, while the link below asks for version 1.7, a line-1 file.
        StandIns.device = new FireflyDevice("FF2-0E1B", "C0:FF:EE:00:0E:1B", "SN0E1B").advertise();
        Intent v1Link = new Intent(Intent.ACTION_VIEW, Uri.parse("firefly2://dev.vendor.example/firmware/get/0123/v/1.7"));
        // The activity is stored on FirmwareUpdateTest's static controller, so the shared teardown
        // destroys it.
        FirmwareUpdateTest.controller = Robolectric.buildActivity(AppActivity.class, v1Link).setup();
        AppActivity activity = controller.get();
        Launcher.run(6);
        // With no device connected, the link first asks the user to connect.
        assertTrue(shows(activity, R.string.dialog__please_connect_to_device_to_be_able_to_update));
        Launcher.step(activity, "tap:button1");
        Launcher.step(activity, "tap:connect_device_button");
        waitUntil(10, () -> FireflyManager.getConnected() != null);

        // The same link sent again with the device connected is refused as not compatible, and no
        // update confirmation is shown.
        controller.newIntent(v1Link);
        Launcher.run(0.5);
        assertTrue(shows(activity, R.string.dialog_not_compatible_firmware));
        assertFalse(shows(activity, R.string.dialog__are_you_sure_to_update_firmware_on_your_device));
    }

    @Test
    public void theUpdateScreenNeedsAFireflyAndOffersToRetryWithoutANetwork() throws Exception {
        AppActivity activity = start("FF2-0F1B", "C0:FF:EE:00:0F:1B", "2.1");
        // The device is advertising but not connected, so the update screen reports that no device
        // is connected.
        AppState.runOnResume(activity, AppState.UPDATE_FIRMWARE);
        Launcher.run(0.5);
        assertTrue(shows(activity, R.string.firmware_update__fail_no_device_connected));

        activity.onBackPressed();
        // The network is cut before connecting, so the update screen then shows the network error.
        StandIns.network(false);
        Launcher.step(activity, "tap:connect_device_button");
        waitUntil(10, () -> FireflyManager.getConnected() != null);
        AppState.runOnResume(activity, AppState.UPDATE_FIRMWARE);
        Launcher.run(0.5);
        assertTrue(shows(activity, R.string.firmware_update__reason_network_error));

        StandIns.network(true);
        // Once the network is back, tapping the retry button leads to the ready-to-update screen.
        Launcher.step(activity, "tap:button");
        waitUntil(5, () -> shows(activity, R.string.firmware_update__ready_to_update));
        assertTrue(shows(activity, R.string.firmware_update__update));
    }

    @Test
    public void aFireflyThatDoesNotEnterUpdateModeFailsTheRunAndKeepsItsFirmware() throws Exception {
        AppActivity activity = start("FF2-101B", "C0:FF:EE:00:10:1B", "2.1");
        // The device stays on 2.0 below the latest 2.1, so connecting starts an update that can
        // never enter update mode.
        StandIns.device.entersBootloader = false;
        Launcher.step(activity, "tap:connect_device_button");

        waitUntil(15, () -> shows(activity, R.string.firmware_update__update_failed));
        // Three more seconds pass and the failure is still shown, with the device out of OTA mode
        // and still on 2.0.
        Launcher.run(3);
        assertTrue(shows(activity, R.string.firmware_update__update_failed));
        assertFalse(StandIns.device.isOtaMode());
        assertEquals("2.0", FireflyManager.getConnected().getVersion());
    }

    @Test
    public void aFireflyThatDoesNotComeBackAfterItsUpdateIsReportedMissing() throws Exception {
        AppActivity activity = start("FF2-111B", "C0:FF:EE:00:11:1B", "2.1");
        // The device applies the update, as minor version 1 shows, but does not restart, so it is
        // reported missing.
        StandIns.device.restartsAfterUpdate = false;
        Launcher.step(activity, "tap:connect_device_button");

        waitUntil(60, () -> shows(activity, R.string.firmware_update__failure_missing_ff));
        assertEquals(1, StandIns.device.versionMinor);
        assertTrue(shows(activity, R.string.firmware_update__update_failed));
    }
}
