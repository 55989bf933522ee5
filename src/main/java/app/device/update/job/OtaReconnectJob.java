/*
 * Restarts the connected device and lets OtaReconnectListener turn the restart outcome into the
 * job result; with no connected device, the job fails at once.
 */
package app.device.update.job;

import app.device.update.FirmwareUpdateCallback;
import app.firefly.Firefly;
import app.firefly.FireflyManager;

import thefirefly.android.prod.R;

public class OtaReconnectJob extends UpdateJob {
    private final boolean required;

    public OtaReconnectJob(FirmwareUpdateCallback callback, boolean hardwareInOtaMode, boolean runningRemoteBootloader) {
        super(callback);
        // Required only when the hardware is not already in OTA mode and no remote bootloader is
        // running; e.g. (false, false) gives true, while any true argument gives false.
        this.required = !hardwareInOtaMode && !runningRemoteBootloader;
    }

    @Override
    public boolean isRequired() {
        return this.required;
    }

    @Override
    public void execute(JobCallback callback) {
        Firefly device = FireflyManager.getConnected();
        if (device != null) {
            device.restart(new OtaReconnectListener(this, callback));
        } else
            callback.onResult(false);
    }

    @Override
    public long getWaitAfterMs() {
        return 7500;
    }

    @Override
    public long getAsyncTimeout() {
        return 5000;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Cancelling a required job reports the reconnect error directly to the host.
        if (isRequired())
            this.host.onError(getContext().getString(R.string.firmware_update__fail_could_ota_mode_reconnect));
    }

    @Override
    public boolean isRunOnBackground() {
        return false;
    }
}
