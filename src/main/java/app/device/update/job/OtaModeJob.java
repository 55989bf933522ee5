/*
 * Optional job that waits until the device is connected, reporting progress 0.3. If it is already
 * connected, the job succeeds at once. Otherwise it listens for connection state and for scan
 * starts, and on a scan start it connects recently seen UART devices whose address matches. The
 * first opened connection removes both listeners and completes with true; onCancel removes them as
 * well.
 */
package app.device.update.job;

import app.device.update.FirmwareUpdateCallback;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyRegistry;
import app.firefly.FireflyScanner;
import app.firefly.FireflyStateBroadcaster;

import thefirefly.android.prod.R;

public class OtaModeJob extends UpdateJob {
    private final OtaModeListener stateListener = new OtaModeListener();
    private final Firefly device;
    private final String deviceAddress;
    /**
     * Stored in execute so that OtaModeListener can complete the job later.
     */
    private JobCallback callback;
    private DeviceListListener scanListener = new DeviceListListener();

    public OtaModeJob(FirmwareUpdateCallback host, Firefly device, String deviceAddress) {
        super(host);
        this.device = device;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public void onCancel() {
        FireflyStateBroadcaster.removeListener(stateListener);
        FireflyScanner.removeScanStartListener(scanListener);
    }

    @Override
    public long getAsyncTimeout() {
        return 15000;
    }

    @Override
    public void execute(JobCallback callback) {
        this.callback = callback;
        host.onProgress(getContext().getString(R.string.firmware_update__status_setting_firmware_to_ota_mode), 0.3d);
        // When the device is already connected, no listener is added, so a later onCancel has
        // nothing to remove.
        if (this.device.isConnected())
            callback.onResult(true);
        else {
            FireflyStateBroadcaster.addListener(stateListener);
            FireflyScanner.addScanStartListener(scanListener);
        }
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    private class OtaModeListener implements FireflyStateBroadcaster.FireflyStateListener {

        @Override
        public void onOpened(Firefly device) {
            FireflyStateBroadcaster.removeListener(stateListener);
            FireflyScanner.removeScanStartListener(scanListener);
            callback.onResult(true);
        }

        @Override
        public void onClosed(Firefly device, int state) {
        }

        @Override
        public void onDisconnected(Firefly device) {
        }
    }

    @Override
    public boolean isRunOnBackground() {
        return false;
    }

    private class DeviceListListener implements FireflyScanner.ScanStartListener {
        @Override
        public void onScanStarted() {
            // Skipped while FireflyManager reports a connection in progress, so a scan start never
            // begins a second connect on top of one already running.
            if (!FireflyScanner.getRecentUartDevices().isEmpty() && !FireflyManager.isConnecting()) {
                for (Firefly device : FireflyScanner.getRecentUartDevices()) {
                    if (device.address.equals(deviceAddress)) {
                        // Unregistered first, the same step RestartWaitJob takes before
                        // connecting.
                        FireflyRegistry.unregister(device);
                        FireflyManager.connect(device);
                    }
                }
            }
        }
    }
}
