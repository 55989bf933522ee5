/*
 * Reports the reconnecting status at 0.35, registers the currently connected device with
 * FireflyRegistry, closes the connection with the flag true, and completes with true at once,
 * without waiting for any reconnect.
 */
package app.device.update.job;

import app.device.update.FirmwareUpdateCallback;
import app.firefly.FireflyManager;
import app.firefly.FireflyRegistry;

import thefirefly.android.prod.R;

public class ReconnectJob extends UpdateJob {
    public ReconnectJob(FirmwareUpdateCallback host) {
        super(host);
    }

    @Override
    public long getWaitAfterMs() {
        return 1000;
    }

    @Override
    public void execute(JobCallback callback) {
        host.onProgress(getContext().getString(R.string.firmware_update__status_reconnecting_to_firefly), 0.35d);
        FireflyRegistry.register(FireflyManager.getConnected());
        FireflyManager.close(true);
        callback.onResult(true);
    }

    @Override
    public boolean isRunOnBackground() {
        return false;
    }
}
