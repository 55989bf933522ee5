/*
 * Uploads the decrypted firmware to the device by starting DfuService with an Intent and following
 * the upload through the DFU library's progress and log listeners. execute stores the callback and
 * registers both listeners before starting the service. DfuProgressHandler posts status reporters
 * to the host and completes the job on completion, abort or error, unregistering the listeners
 * each time. onCancel also unregisters them and reports a disconnected status.
 */
package app.device.update.job;

import android.content.Intent;

import app.FirmwareVersion;
import app.device.update.DfuService;
import app.device.update.FirmwareUpdateCallback;

import app.base.BaseApplication;

import java.io.File;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuLogListener;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import thefirefly.android.prod.R;

import timber.log.Timber;

public class PerformDfuJob extends UpdateJob {
    private final String deviceAddress;
    private final String deviceName;
    /**
     * Set in execute; DfuProgressHandler's completion, abort and error callbacks read it.
     */
    private JobCallback callback;
    /**
     * Built as a DfuProgressHandler, whose getJob lets the reporter Runnables reach this job.
     */
    private DfuProgressListener progressListener = new DfuProgressHandler();
    private DfuLogListener logListener = new DfuLogger();
    private final FirmwareVersion firmwareType;

    public PerformDfuJob(FirmwareUpdateCallback host, String deviceAddress, String deviceName, FirmwareVersion firmwareType) {
        super(host);
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
        this.firmwareType = firmwareType;
    }

    /**
     * Called from onCancel and from each of the completion, abort and error callbacks, so a
     * finished or cancelled job stops receiving DFU events.
     */
    private void unregisterListeners() {
        DfuServiceListenerHelper.unregisterProgressListener(getContext(), this.progressListener);
        DfuServiceListenerHelper.unregisterLogListener(getContext(), this.logListener);
    }

    /**
     * Chooses the MIME type extra from the firmware version: V_1 sends a raw binary type, V_2 a
     * zip package, and any other value gives null.
     */
    private String getMimeType() {
        switch (this.firmwareType) {
            case V_1:
                return "application/octet-stream";
            case V_2:
                return "application/zip";
        }
        return null;
    }

    @Override
    public boolean isRunOnBackground() {
        return false;
    }

    @Override
    public void onCancel() {
        unregisterListeners();
        host.onProgress(getContext().getString(R.string.firmware_update__status_disconnected), 1d);
    }

    @Override
    public void execute(JobCallback callback) {
        this.callback = callback;
        // The listeners are registered before startService so that events from the starting
        // service are not missed.
        DfuServiceListenerHelper.registerProgressListener(getContext(), this.progressListener);
        DfuServiceListenerHelper.registerLogListener(getContext(), this.logListener);

        Intent dfu = new Intent(getContext(), DfuService.class);
        dfu.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", this.deviceAddress);
        dfu.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", this.deviceName);
        dfu.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", getMimeType());
        // The file is sent as an application image with packet receipt notifications enabled; the
        // keys are the library's fixed extra names.
        dfu.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", DfuBaseService.TYPE_APPLICATION);
        dfu.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_PRN_ENABLED", true);
        String filepath;
        // the decrypted firmware written by DecryptFirmwareJob
        filepath = new File(getContext().getFilesDir(), "FIRMWARE.hex").getAbsolutePath();
        dfu.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", filepath);
        // execute returns right away; the result arrives later through DfuProgressHandler.
        getContext().startService(dfu);
    }

    @Override
    public long getWaitAfterMs() {
        return 5000;
    }

    @Override
    public long getAsyncTimeout() {
        return 120000;
    }

    /**
     * Package-private so the reporter Runnables can hold it and reach the job through getJob.
     */
    class DfuProgressHandler extends DfuProgressListenerAdapter {
        @Override
        public void onDeviceConnected(final String deviceAddress) {
            super.onDeviceConnected(deviceAddress);
            // Shows the start of the upload at 0.37, where the upload range begins.
            BaseApplication.postToMainThread(new UploadStartReporter(this));
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent,
                                      final float speed, final float avgSpeed,
                                      final int currentPart, final int partsTotal) {
            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
            // Each percent update is posted with its value and mapped to 0.37–0.97 by
            // UploadProgressReporter.
            BaseApplication.postToMainThread(new UploadProgressReporter(this, percent));
        }

        PerformDfuJob getJob() {
            return PerformDfuJob.this;
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            super.onError(deviceAddress, error, errorType, message);
            BaseApplication.postToMainThread(new DisconnectedReporter(this));
            // The error is posted for the host first, then the job fails, then the listeners are
            // removed.
            PerformDfuJob.this.callback.onResult(false);
            unregisterListeners();
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            super.onDfuCompleted(deviceAddress);
            PerformDfuJob.this.callback.onResult(true);
            unregisterListeners();
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            super.onDfuAborted(deviceAddress);
            PerformDfuJob.this.callback.onResult(false);
            unregisterListeners();
        }
    }

    private class DfuLogger implements DfuLogListener {
        @Override
        public void onLogEvent(final String deviceAddress, final int level, final String message) {
            // Log events go only to the debug log and do not affect the job result.
            Timber.tag("PerformDFUJob").d("DFU update: " + deviceAddress + " " + message);
        }
    }
}
