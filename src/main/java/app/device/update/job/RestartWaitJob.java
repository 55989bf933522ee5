/*
 * Required job that waits after the upload for the device to come back under its old address. On
 * each scan start it connects a recently seen device with the old address. On each scan stop, once
 * an 8-second deadline counted from execute has passed, a device seen under the new address is
 * reported as stuck in OTA mode and the job fails. An opened connection removes all listener
 * registrations and succeeds; onCancel reports the device missing and fails.
 */
package app.device.update.job;

import app.device.update.FirmwareUpdateCallback;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyRegistry;
import app.firefly.FireflyScanner;
import app.firefly.FireflyStateBroadcaster;

import thefirefly.android.prod.R;

public class RestartWaitJob extends UpdateJob {
    private final RestartConnectionListener connectionListener = new RestartConnectionListener();
    private final RestartCompleteListener completeListener = new RestartCompleteListener();
    private final String oldAddress;
    private final String newAddress;
    private JobCallback callback;
    /**
     * Wall-clock time after which a device seen under the new address counts as stuck; set in
     * execute.
     */
    private long deadline;

    public RestartWaitJob(FirmwareUpdateCallback host, String oldAddress, String newAddress) {
        super(host);
        this.oldAddress = oldAddress;
        this.newAddress = newAddress;
    }

    /**
     * connectionListener is registered for both scan start and scan stop, so it is removed from
     * both.
     */
    private void unregisterListeners() {
        FireflyStateBroadcaster.removeListener(this.completeListener);
        FireflyScanner.removeScanStartListener(this.connectionListener);
        FireflyScanner.removeScanStopListener(this.connectionListener);
    }

    @Override
    public boolean isRunOnBackground() {
        return false;
    }

    @Override
    public void onCancel() {
        unregisterListeners();
        // Cancellation reports the device as missing, which differs from the stuck case that
        // onScanStopped reports.
        this.host.onDeviceMissing();
        this.callback.onResult(false);
    }

    @Override
    public void execute(JobCallback callback) {
        this.callback = callback;
        // Example: with execute at time t, a scan that stops at t+5000 and sees the new address is
        // ignored, while one at t+9000 reports stuck.
        this.deadline = System.currentTimeMillis() + 8000;
        host.onProgress(getContext().getString(R.string.firmware_update__status_upload_complete_restarting_connection), 1d);
        FireflyStateBroadcaster.addListener(completeListener);
        FireflyScanner.addScanStartListener(connectionListener);
        FireflyScanner.addScanStopListener(connectionListener);
    }

    @Override
    public long getAsyncTimeout() {
        return 15000;
    }

    @Override
    public long getWaitAfterMs() {
        return 1000;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    private class RestartConnectionListener implements FireflyScanner.ScanStartListener, FireflyScanner.ScanStopListener {
        @Override
        public void onScanStarted() {
            for (Firefly item : FireflyScanner.getRecentUartDevices()) {
                if (item.address.equals(oldAddress)) {
                    // Unregistered before connecting, and only the first matching device is used.
                    FireflyRegistry.unregister(item);
                    FireflyManager.connect(item);
                    break;
                }
            }
        }

        @Override
        public void onScanStopped() {
            for (Firefly item : FireflyScanner.getRecentUartDevices()) {
                if (item.address.equals(newAddress) && deadline < System.currentTimeMillis()) {
                    unregisterListeners();
                    host.onStuckInOtaMode();
                    callback.onResult(false);
                }
            }
        }
    }

    private class RestartCompleteListener implements FireflyStateBroadcaster.FireflyStateListener {
        @Override
        public void onOpened(Firefly device) {
            unregisterListeners();
            callback.onResult(true);
        }

        @Override
        public void onClosed(Firefly device, int state) {
        }

        @Override
        public void onDisconnected(Firefly device) {
        }
    }
}
