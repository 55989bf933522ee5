/*
 * Optional job that runs a BLE scan until it sees the given address advertising the OTA_UPDATE
 * service. A match stops the scan and completes with true only if stopping succeeds. A scan that
 * cannot start, or that reports failure, completes with false, and onCancel stops the scan.
 */
package app.device.update.job;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import app.device.update.FirmwareUpdateCallback;
import app.firefly.FireflyScanner;
import app.firefly.GattService;
import app.firefly.ble.BluetoothLeController;

import java.util.List;

public class ScanDeviceJob extends UpdateJob {
    private final ScanResultCallback scanCallback = new ScanResultCallback();
    private final String deviceAddress;
    /**
     * Set before startScan so that the result callbacks can use it.
     */
    private JobCallback callback;

    public ScanDeviceJob(FirmwareUpdateCallback host, String deviceAddress) {
        super(host);
        this.deviceAddress = deviceAddress;
    }

    @Override
    public void onCancel() {
        FireflyScanner.getBluetoothController().stopScan(this.scanCallback);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean isRunOnBackground() {
        return false;
    }

    @Override
    public long getAsyncTimeout() {
        return 15000;
    }

    @Override
    public void execute(JobCallback callback) {
        this.callback = callback;
        if (!FireflyScanner.getBluetoothController().startScan(this.scanCallback)) {
            callback.onResult(false);
        }
    }

    /**
     * Shared by single and batch results; each call acts only on the first matching result.
     */
    private void handleScanResults(ScanResult... results) {
        for (ScanResult result : results) {
            if (result.getDevice().getAddress().equals(deviceAddress) && BluetoothLeController.hasService(result, GattService.OTA_UPDATE.uuid)) {
                // A match whose scan cannot be stopped still fails the job.
                if (FireflyScanner.getBluetoothController().stopScan(this.scanCallback))
                    this.callback.onResult(true);
                else
                    this.callback.onResult(false);
                break;
            }
        }
    }

    @Override
    public long getWaitAfterMs() {
        return 1000;
    }

    private class ScanResultCallback extends ScanCallback {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // The batch is copied into an array so it can go through the varargs handler.
            handleScanResults(results.toArray(new ScanResult[results.size()]));
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // errorCode is not inspected; every scan failure gives false.
            callback.onResult(false);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            handleScanResults(result);
        }
    }
}
