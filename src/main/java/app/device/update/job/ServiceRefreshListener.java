/*
 * Turns GattServiceRefresher's outcome into a RefreshBluetoothServicesJob result: a failure logs
 * its reason under the job's tag and completes with false, and a success completes with true.
 */
package app.device.update.job;

import app.firefly.ble.RefreshCallback;

import timber.log.Timber;

class ServiceRefreshListener implements RefreshCallback {
    final RefreshBluetoothServicesJob job;
    final UpdateJob.JobCallback callback;

    ServiceRefreshListener(RefreshBluetoothServicesJob job, UpdateJob.JobCallback callback) {
        this.job = job;
        this.callback = callback;
    }

    @Override
    public void onFailure(String reason) {
        Timber.tag("RefreshBluetoothServicesJob").d("refresh failed: "+reason);
        this.callback.onResult(false);
    }

    @Override
    public void onSuccess() {
        this.callback.onResult(true);
    }
}
