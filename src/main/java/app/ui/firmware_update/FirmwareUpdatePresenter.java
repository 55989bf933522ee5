/*
 * Drives the firmware update screen from one int state, where every transition goes through
 * showState, which records the state and redraws titles, texts, icon, buttons and spinner for it.
 * onResume subscribes to the "check_for_update_finished" local broadcast and to device state
 * changes, then evaluateDevice decides from the connected device's version whether to offer an
 * update, report it current or download firmware first. startUpdate hands the chosen device to a
 * FirmwareUpdater, whose UpdateCallback moves the state to updating, success or a failure kind and
 * counts failures. While updating, updateProgress eases the bar toward the last reported value on
 * a 300 ms handler loop, and leaving the screen after failures reports them to three analytics
 * services.
 */
package app.ui.firmware_update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import app.FirmwareVersion;
import app.base.BaseApplication;
import app.device.update.CheckForUpdateFirmwareService;
import app.device.update.FirmwareDownloadTask;
import app.device.update.FirmwareUpdateCallback;
import app.device.update.FirmwareUpdater;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyScanner;
import app.firefly.FireflyStateBroadcaster;
import app.support.AppUtils;
import app.support.NetworkUtils;
import app.ui.common.AppState;
import app.ui.common.ViewPresenter;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import thefirefly.android.prod.R;

class FirmwareUpdatePresenter extends ViewPresenter<FirmwareUpdateView> {

    /**
     * When true, evaluateDevice starts an update as soon as one is possible, and checkForUpdate is
     * allowed to download firmware.
     */
    private boolean autoUpdate = false;
    /**
     * One of the STATE_* values and assigned only in showState; it starts at STATE_UNKNOWN so
     * evaluateDevice and checkForUpdate treat a new screen as idle.
     */
    int state = STATE_UNKNOWN;

    Firefly device;
    /**
     * Device looked up by otaRecoveryAddress in checkForUpdate; used for the update, version
     * checks and analytics when no connected device is available.
     */
    private Firefly fallbackDevice;
    /**
     * Shown bar value; -1 (set by showState outside busy states) means no progress, and
     * updateProgress moves it toward targetProgress, the last value reported by the updater.
     */
    private double progress;
    private double targetProgress;

    /**
     * -1 means no animation tick has happened yet, so the next updateProgress call only records
     * the time and schedules; startUpdate resets it.
     */
    private long lastProgressTime = -1;
    private Handler progressHandler = new Handler();
    Handler uiHandler = new Handler();

    private FirmwareUpdateCallback updateCallback = new UpdateCallback();
    private ProgressTask progressTask = new ProgressTask();
    /**
     * When run, fails the update and adds a reboot instruction.
     */
    RebootTimeoutTask rebootTask = new RebootTimeoutTask();

    private CheckFinishedReceiver checkFinishedReceiver = new CheckFinishedReceiver();

    /**
     * Registered only between onResume and onPause.
     */
    private FireflyStateBroadcaster.FireflyStateListener checkListener = new FirmwareUpdateListener(this);

    /**
     * Custom firmware source; when set, evaluateDevice skips the version check and treats the
     * device as updatable, and checkForUpdate never starts a download.
     */
    private Uri updateUri;
    /**
     * When set, a finished download resumes the update directly, and a fallback device found by
     * this address can be updated when none is connected.
     */
    private String otaRecoveryAddress;
    /**
     * Raised by each failure callback; selects the explanation text and decides whether leaving
     * the screen logs a failure event.
     */
    private int failureCount;

    /**
     * Action of the primary button for the current state: after a failure the update is resumed
     * (isResume true), a ready device starts a fresh update, a network error retries the download,
     * and the two terminal failures close the screen. Any other state, including success and up to
     * date, throws IllegalArgumentException.
     */
    void handleAction() {
        switch (state) {
            case STATE_UPDATE_FAIL:
                startUpdate(true);
                break;
            case STATE_READY_TO_UPDATE:
                startUpdate(false);
                break;
            case STATE_REASON_NETWORK_ERROR:
                downloadFirmware();
                break;
            case STATE_DEVICE_MISSING:
            case STATE_REASON_OTA_MODE:
                getView().close();
                break;
            default:
                throw new IllegalArgumentException("Invalid state");
        }
    }

    /**
     * Every view field is cleared to 0 before the state-specific values are set, so text from the
     * previous state never remains. The state is stored before the view check, so transitions
     * still happen while no view is attached.
     */
    private void showState(int state) {
        this.state = state;

        if (getView() == null)
            return;

        getView().setSubtitle(0);
        getView().setInstructionText(0);
        getView().setIcon(0);
        getView().setPrimaryButtonText(0);
        getView().setExplanatoryText(0);

        // Buttons are hidden while downloading, updating or rebooting so handleAction cannot run
        // mid-operation; only the other states reset the progress bar.
        if (state != STATE_UPDATING && state != STATE_DOWNLOADING_FIRMWARE && state != STATE_REBOOTING) {
            getView().setPrimaryButtonVisible(true);
            getView().setSecondaryButtonVisible(true);
            setProgress(-1);
        } else {
            getView().setPrimaryButtonVisible(false);
            getView().setSecondaryButtonVisible(false);
        }

        getView().setTitle(0);
        getView().setSpinnerVisible(false);

        switch (state) {
            case STATE_UNKNOWN:
                break;
            case STATE_REASON_NETWORK_ERROR:
                getView().setTitle(R.string.firmware_update__reason_network_error);
                getView().setPrimaryButtonText(R.string.try_again);
                break;
            case STATE_REASON_ALREADY_UP_TO_DATE:
                break;
            case STATE_DOWNLOADING_FIRMWARE:
                getView().setSubtitle(R.string.firmware_update__status_downloading_firmware);
                getView().setSpinnerVisible(true);
                break;
            case STATE_READY_TO_UPDATE:
                getView().setTitle(R.string.firmware_update__ready_to_update);
                getView().setPrimaryButtonText(R.string.firmware_update__update);
                break;
            case STATE_UPDATING:
                getView().setTitle(R.string.firmware_update__updating_firmware);
                getView().setSubtitle(R.string.firmware_update__this_will_take_about_a_minute);
                getView().setExplanatoryText(isLegacyFirmware() ?
                        R.string.firmware_update__explanatory_text_old :
                        R.string.firmware_update__explanatory_text);
                break;
            case STATE_UPDATE_SUCCESS:
                getView().setTitle(R.string.firmware_update__update_success);
                getView().setIcon(R.drawable.firmware_update_done);
                break;
            case STATE_UPDATE_FAIL:
                getView().setTitle(R.string.firmware_update__update_failed);
                getView().setIcon(R.drawable.firmware_update_warn);
                getView().setPrimaryButtonText(R.string.try_again);
                // failureCount is raised before showState is called, so the first failure (count
                // 1) shows no extra explanation.
                showFailureExplanation(); // shows successive failure messages


                // The battery instruction appears only when there is no connected device to
                // continue with.
                if (device == null || !device.isConnected())
                    getView().setInstructionText(R.string.firmware_update__make_sure_battery_installed_instruction);

                break;
            case STATE_REBOOTING:
                getView().setSpinnerVisible(true);
                getView().setTitle(R.string.firmware_update__updating_firmware);
                getView().setSubtitle(R.string.firmware_update__status_reconnecting_to_firefly);

                if (device == null || !device.isConnected())
                    getView().setInstructionText(R.string.firmware_update__make_sure_battery_installed_instruction);

                break;
            case STATE_REASON_OTA_MODE:
                getView().setTitle(R.string.firmware_update__update_failed);
                getView().setIcon(R.drawable.firmware_update_warn);
                getView().setPrimaryButtonText(R.string.close);
                getView().setExplanatoryText(R.string.firmware_update__failure_exit_ota_mode);
                break;
            case STATE_DEVICE_MISSING:
                getView().setTitle(R.string.firmware_update__update_failed);
                getView().setIcon(R.drawable.firmware_update_warn);
                getView().setPrimaryButtonText(R.string.word_ok);
                getView().setExplanatoryText(R.string.firmware_update__failure_missing_ff);
                break;
            default:
                throw new IllegalArgumentException("Invalid state");
        }
    }

    @Override
    public void onResume() {
        // The receiver and listener are registered before the current device is evaluated;
        // evaluateDevice only acts in idle states, so resuming during an update changes nothing.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(checkFinishedReceiver,
                new IntentFilter("check_for_update_finished"));

        FireflyStateBroadcaster.addListener(checkListener);
        evaluateDevice(FireflyManager.getConnected());
    }

    @Override
    public void onPause() {
        // Undoes both registrations from onResume; the two must stay paired.
        FireflyStateBroadcaster.removeListener(checkListener);

        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(checkFinishedReceiver);
    }

    /**
     * Returns true to consume back while updating or rebooting, so the user cannot leave
     * mid-update. After a successful update started from a recovery address, it navigates away itself and
     * also consumes the press.
     */
    boolean onBackPressed() {
        // Also the return value: back is consumed only in these two busy states, and no failure
        // event is logged while busy.
        boolean needsLogEvent = state == STATE_UPDATING
                || state == STATE_REBOOTING;

        // A recovery update that succeeded leaves for the heating profile screen instead of going
        // back.
        if (otaRecoveryAddress != null && state == STATE_UPDATE_SUCCESS) {
            navigate(AppState.HEATING_PROFILE);

            if (failureCount > 0)
                logFailureEvent();

            return true;
        }

        // Otherwise back is not consumed and a failure event is logged if any attempt failed; for
        // example, failureCount 3 in STATE_UPDATE_FAIL logs and returns false.
        if (!needsLogEvent && failureCount > 0)
            logFailureEvent();

        return needsLogEvent;
    }

    /**
     * Chooses the older explanatory text when the version string starts with "1."; the screen's
     * device wins over the fallback even when disconnected.
     */
    private boolean isLegacyFirmware() {
        if (device != null)
            return device.getVersion().startsWith("1.");

        if (fallbackDevice != null)
            return fallbackDevice.getVersion().startsWith("1.");

        return false;
    }

    /**
     * Maps the failure count to text: 1 shows nothing, 2 the first text, 3 to 5 the second, 6 or
     * more the third.
     */
    private void showFailureExplanation() {
        if (failureCount == 2)
            getView().setExplanatoryText(R.string.firmware_update__failure_explanatory_text_first);
        else if (failureCount > 2 && failureCount < 6)
            getView().setExplanatoryText(R.string.firmware_update__failure_explanatory_text_second);
        else if (failureCount >= 6)
            getView().setExplanatoryText(R.string.firmware_update__failure_explanatory_text_third);
    }

    private void logFailureEvent() {
        // Same device preference as isLegacyFirmware; with neither device known nothing is logged.
        Firefly device = this.device != null ? this.device : fallbackDevice;

        if (device == null)
            return;

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss aaa z", Locale.getDefault());
        String phoneType = Build.MANUFACTURER + " " + Build.MODEL;
        String chipsetVersion = AppUtils.parseMajorVersion(device.getVersion()) == 1 ? "Old" : "New";
        // The event is always named update_firmware_fail, but end_result reads "Success" when the
        // last attempt succeeded; a success after two failures logs "Success" with failure_count
        // "2".
        String endResult = state == STATE_UPDATE_SUCCESS
                ? "Success" : "Fail";

        // Flurry receives this map directly; Answers and Firebase get copies of its entries.
        Map<String, String> eventsMap = new HashMap<>();

        eventsMap.put("device_id",       device.getDeviceId() );
        eventsMap.put("device_sn",       device.getSerialNumber());
        eventsMap.put("end_result",      endResult);
        eventsMap.put("failure_count",   Integer.toString(failureCount));
        eventsMap.put("chipset_version", chipsetVersion);
        eventsMap.put("phone_type"     , phoneType);
        eventsMap.put("phone_os",        Build.VERSION.RELEASE);
        eventsMap.put("date",            dateFormat.format(date));
        eventsMap.put("phone_id",        Build.SERIAL);

        CustomEvent customEvent = new CustomEvent("update_firmware_fail");
        Bundle firebaseBundle = new Bundle();

        // copy the attributes to the Answers event and the Firebase bundle
        for (Map.Entry<String, String> entry : eventsMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            customEvent.putCustomAttribute(key, value);
            firebaseBundle.putString(key, value);
        }

        FirebaseAnalytics.getInstance(BaseApplication.getAppContext())
                .logEvent("update_firmware_fail", firebaseBundle);

        // log to Answers
        Answers.getInstance().logCustom(customEvent);

        // log to Flurry
        FlurryAgent.logEvent("update_firmware_fail", eventsMap);
    }

    private class CheckFinishedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a download started by this screen is acted on; broadcasts arriving in any other
            // state are ignored.
            if (state == STATE_DOWNLOADING_FIRMWARE) {
                if (otaRecoveryAddress != null) {
                    // A recovery run resumes the update, which picks the fallback device if
                    // nothing is connected.
                    startUpdate(true);
                } else {
                    // Resetting to STATE_UNKNOWN first is required, since evaluateDevice returns
                    // early unless the state is idle.
                    showState(STATE_UNKNOWN);
                    evaluateDevice(FireflyManager.getConnected());
                }
            }
        }
    }

    class RebootTimeoutTask implements Runnable {

        private RebootTimeoutTask() {}

        @Override
        public void run() {
            // The instruction is set after showState, because showState clears the instruction
            // text.
            showState(STATE_UPDATE_FAIL);
            if (getView() != null)
                getView().setInstructionText(R.string.firmware_update__instruction_reboot_device);
        }
    }

    private class ProgressTask implements Runnable {
        @Override
        public void run() {
            // updateProgress reposts this task, so the two form a loop that ends once the state
            // leaves STATE_UPDATING.
            updateProgress();
        }
    }

    private class UpdateCallback implements FirmwareUpdateCallback {

        @Override
        public void onProgress(String status, double progress) {
            // Each callback does nothing while no view is attached, so failures reported then
            // neither change the state nor raise failureCount.
            if (getView() != null) {
                // Reapplying STATE_UPDATING resets titles and texts but keeps the bar, since
                // showState leaves progress alone in busy states.
                showState(STATE_UPDATING);
                getView().setMessage(status);

                targetProgress = progress;
                updateProgress();
            }
        }

        @Override
        public void onError(String message) {
            if (getView() != null) {
                failureCount++;
                showState(STATE_UPDATE_FAIL);
                Timber.tag("FirmwareUpdatePresenter").e("Firmware update failed " + message);
            }
        }

        @Override
        public void onStatus(String message) {
            if (getView() != null) {
                // A status message is treated as a finished update and shown as detail text.
                showState(STATE_UPDATE_SUCCESS);
                getView().showErrorDetail(message);
            }
        }

        @Override
        public void onStuckInOtaMode() {
            if (getView() != null) {
                failureCount++;
                showState(STATE_REASON_OTA_MODE);
                Timber.tag("FirmwareUpdatePresenter").e("Firmware update failed OTA");
            }
        }

        @Override
        public void onDeviceMissing() {
            if (getView() != null) {
                failureCount++;
                showState(STATE_DEVICE_MISSING);
                Timber.tag("FirmwareUpdatePresenter").e("Firmware update failed MISSING FF");
            }
        }
    }

    /**
     * True only when a recovery address is set and no connected device exists, which selects
     * fallbackDevice in startUpdate.
     */
    private boolean isDownloadPending() {
        return otaRecoveryAddress != null && (device == null || !device.isConnected());
    }

    /**
     * A device state change: the device becomes the screen's device and is evaluated again, which
     * only changes the screen in its idle states.
     */
    void processDevice(Firefly device) {
        this.device = device;
        evaluateDevice(device);
    }

    /**
     * Ends the wait for the restarting device: it came back (failed false) or it did not.
     */
    void stateTransition(boolean failed) {
        showState(failed ? STATE_UPDATE_FAIL : STATE_UPDATE_SUCCESS);
    }

    void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    void setUpdateUri(Uri updateUri) {
        this.updateUri = updateUri;
    }

    void setOtaRecoveryAddress(String otaRecoveryAddress) {
        this.otaRecoveryAddress = otaRecoveryAddress;
    }

    void checkForUpdate() {
        // Both devices are refreshed on every call, so later updates use the current scan and
        // connection.
        fallbackDevice = FireflyScanner.getDeviceByAddress(otaRecoveryAddress);
        device = FireflyManager.getConnected();

        boolean downloadingActiveFirmware = FirmwareDownloadTask.isUpdating();
        // Unlike canCheckForUpdate, the fallback download does not depend on the current state.
        boolean canDownloadFallback = otaRecoveryAddress != null && autoUpdate && updateUri == null;
        // A check runs only from an idle state, only with autoUpdate
        // on, and only when no custom URI is set.
        boolean canCheckForUpdate = (state == STATE_UNKNOWN || state == STATE_REASON_ALREADY_UP_TO_DATE || state == STATE_READY_TO_UPDATE)
                && autoUpdate
                && updateUri == null;

        // Priority: an already running download is just shown, then a recovery download for the
        // fallback device, then a normal download for the connected device.
        if (downloadingActiveFirmware)
            showState(STATE_DOWNLOADING_FIRMWARE);
        else if (canDownloadFallback)
            startFallbackDownload();
        else if (canCheckForUpdate)
            downloadFirmware();
    }

    private void startUpdate(boolean isResume) {
        boolean canUpdateFallback = isDownloadPending();

        Timber.tag("FirmwareUpdatePresenter").d("doFirmwareUpdate(retry="+isResume+")");

        // Resetting these makes the first progress report start a fresh animation from the bar's
        // current value.
        lastProgressTime = -1;
        targetProgress = 0;

        // use the fallback device when no connected device is available
        Firefly deviceToUpdate = canUpdateFallback && (this.device == null || !this.device.isConnected())
                ? fallbackDevice : device;

        // The version type comes from the chosen device; the fallback is used only when a recovery
        // address is set and no device is connected.
        FirmwareVersion versionType = AppUtils.getVersionType(deviceToUpdate);

        FirmwareUpdater fwUpdater = new FirmwareUpdater(deviceToUpdate, versionType,
                BaseApplication.getAppContext().getApplicationContext(), updateCallback);
        fwUpdater.setFirmwareUri(updateUri);

        // The state is set before the updater starts, so any callback it delivers, even an
        // immediate error, replaces it rather than being overwritten.
        showState(STATE_UPDATING);
        fwUpdater.startUpdate(isResume, canUpdateFallback);
    }

    private void evaluateDevice(Firefly device) {
        // Only these idle states are re-evaluated; busy and failure states are left as they are.
        Integer[] updateCheckStates = {STATE_UNKNOWN, STATE_READY_TO_UPDATE, STATE_REASON_ALREADY_UP_TO_DATE};

        // state is autoboxed, and contains compares with equals, so equal int values match.
        if (!Arrays.asList(updateCheckStates).contains(state))
            return;

        if (device == null || !device.isConnected()) {
            // No device uses the up-to-date state with a different title, which keeps the screen
            // idle so a later device change re-evaluates it.
            showState(STATE_REASON_ALREADY_UP_TO_DATE);

            if (getView() != null)
                getView().setTitle(R.string.firmware_update__fail_no_device_connected);

            return;
        }

        FirmwareUpdater.UpdateAvailability updateAvailability =
                FirmwareUpdater.UpdateAvailability.AbleToUpdate;

        // when  a custom firmware download URL is used, we will force update
        if (updateUri == null)
            updateAvailability = FirmwareUpdater.checkUpdateAvailability(device.getVersion());

        // With autoUpdate a ready device is updated at once, as a fresh (non-resumed) run.
        if (updateAvailability == FirmwareUpdater.UpdateAvailability.AbleToUpdate) {
            showState(STATE_READY_TO_UPDATE);

            if (autoUpdate)
                startUpdate(false);
        } else if (updateAvailability == FirmwareUpdater.UpdateAvailability.AlreadyUpToDate){
            showState(STATE_REASON_ALREADY_UP_TO_DATE);
            if (getView() != null)
                getView().setTitle(R.string.firmware_update__reason_firmware_already_up_to_date);
        } else if (updateAvailability == FirmwareUpdater.UpdateAvailability.UpdateNotAvailable) {
            // Firmware for this version is not available locally yet: download it if the network
            // is up, otherwise show the network error, whose button retries the download.
            if (NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext()))
                downloadFirmware();
            else
                showState(STATE_REASON_NETWORK_ERROR);
        }
    }

    private void downloadFirmware() {
        // Uses the currently connected device rather than the screen's device; if none is
        // connected nothing happens and the state stays as it was.
        Firefly device = FireflyManager.getConnected();

        if (device != null && device.isConnected()) {
            showState(STATE_DOWNLOADING_FIRMWARE);
            CheckForUpdateFirmwareService.start(BaseApplication.getAppContext(),
                    device.getVersion());
        }
    }

    private void startFallbackDownload() {
        // Does nothing when no device was found for the recovery address.
        if (fallbackDevice != null) {
            showState(STATE_DOWNLOADING_FIRMWARE);
            CheckForUpdateFirmwareService.start(BaseApplication.getAppContext(),
                    fallbackDevice.getVersion());
        }
    }

    /**
     * Eases the bar toward targetProgress: each tick adds (diff * 0.2 + 0.01) * seconds since the
     * last tick. For progress 0.2, target 0.5 and 0.3 s: (0.3 * 0.2 + 0.01) * 0.3 = 0.021, giving
     * 0.221.
     */
    private void updateProgress() {
        if (state != STATE_UPDATING || getView() == null)
            return;

        if (lastProgressTime != -1) {
            // A cleared (negative) bar starts just above zero so the difference is measured from
            // there.
            if (progress < 0)
                setProgress(0.001);

            double diff = targetProgress - progress;

            // When the target is below the bar, including after the minimum speed carried it past
            // the target, it snaps to the target.
            if (diff < 0) {
                setProgress(targetProgress);
            } else {
                double speed = 0.2;
                double minSpeed = 0.01; // minimum increment per time unit
                double timeDiff = (System.currentTimeMillis() - lastProgressTime) / 1000.0; // in seconds

                double increaseValue = (diff * speed + minSpeed) * timeDiff;

                setProgress(progress + increaseValue);
            }
        }

        // Removing the pending task before reposting keeps a single 300 ms loop, however often
        // progress reports arrive.
        lastProgressTime = System.currentTimeMillis();
        progressHandler.removeCallbacks(progressTask);
        progressHandler.postDelayed(progressTask, 300);
    }

    private void setProgress(double value) {
        // Stored even with no view, so the next updateProgress continues from this value.
        progress = value;
        if (getView() != null)
            getView().setProgressValue(value);
    }

    // Define the state of the UI
    private static final int STATE_UNKNOWN = -1;               // initial state
    /**
     * The numbers only have to be distinct; showState and handleAction switch on them, and unknown
     * values throw there.
     */
    private static final int STATE_UPDATE_FAIL = 2;            // firmware update failed
    private static final int STATE_REASON_NETWORK_ERROR = 7;   // can't check firmware no network connection

    private static final int STATE_REASON_ALREADY_UP_TO_DATE = 6; // nothing to update
    private static final int STATE_DOWNLOADING_FIRMWARE = 8;   // firmware is being downloaded
    private static final int STATE_READY_TO_UPDATE = 3;        // ready to update
    private static final int STATE_UPDATING = 0;               // update in progress
    private static final int STATE_REASON_OTA_MODE = 9;        // OTA mode error
    private static final int STATE_DEVICE_MISSING = 10;           // the device did not come back
    private static final int STATE_UPDATE_SUCCESS = 1;         // firmware update success
    static final int STATE_REBOOTING = 4;              // device is restarting and reconnecting
}
