/*
 * Final step of an update: reports full progress (1.0) and a success status to the host, then
 * completes with true at once, calling the host directly rather than through a posted Runnable.
 */
package app.device.update.job;

import thefirefly.android.prod.R;

import app.device.update.FirmwareUpdateCallback;

public class CompletedJob extends UpdateJob {
    public CompletedJob(FirmwareUpdateCallback host) {
        super(host);
    }

    @Override
    public void execute(JobCallback callback) {
        host.onProgress(getContext().getString(R.string.firmware_update__status_completed), 1d);
        host.onStatus(getContext().getString(R.string.firmware_update__successful));
        callback.onResult(true);
    }

    @Override
    public boolean isRunOnBackground() {
        return false;
    }
}
