/*
 * Optional job that has GattServiceRefresher connect to the device address and refresh its
 * services, with ServiceRefreshListener turning success or failure into the job result; onCancel
 * closes the refresher.
 */
package app.device.update.job;

import app.device.update.FirmwareUpdateCallback;
import app.firefly.ble.GattServiceRefresher;

public class RefreshBluetoothServicesJob extends UpdateJob {
    private final String deviceAddress;
    /**
     * One refresher per job, so onCancel closes the same instance that execute connected.
     */
    private final GattServiceRefresher refresher = new GattServiceRefresher();

    public RefreshBluetoothServicesJob(FirmwareUpdateCallback host, String deviceAddress) {
        super(host);
        this.deviceAddress = deviceAddress;
    }

    @Override
    public void execute(JobCallback callback) {
        this.refresher.connect(getContext(), this.deviceAddress, new ServiceRefreshListener(this, callback));
    }

    @Override
    public void onCancel() {
        this.refresher.close();
    }

    @Override
    public long getAsyncTimeout() {
        return 20000;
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
    public long getWaitAfterMs() {
        return 3000;
    }
}
