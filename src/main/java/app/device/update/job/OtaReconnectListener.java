/*
 * Turns the device restart outcome into an OtaReconnectJob result: onSuccess completes with true,
 * while onResult completes with false, first posting the reconnect error when the job is required.
 */
package app.device.update.job;

import app.firefly.ResultCallback;

import app.base.BaseApplication;

class OtaReconnectListener implements ResultCallback {
    final OtaReconnectJob job;
    final UpdateJob.JobCallback callback;

    OtaReconnectListener(OtaReconnectJob job, UpdateJob.JobCallback callback) {
        this.job = job;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result) {
        if (this.job.isRequired()) // report the failure only if OTA mode is required
            BaseApplication.postToMainThread(new OtaReconnectFailReporter(this));
        this.callback.onResult(false);
    }

    @Override
    public void onSuccess() {
        this.callback.onResult(true);
    }
}
