/*
 * Runnable that PerformDfuJob's progress handler posts on a DFU error: it marks progress finished
 * (1.0) with a disconnected status, then reports a failure error to the host.
 */
package app.device.update.job;

import thefirefly.android.prod.R;

class DisconnectedReporter implements Runnable {
    final PerformDfuJob.DfuProgressHandler handler;

    DisconnectedReporter(PerformDfuJob.DfuProgressHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        PerformDfuJob job = handler.getJob();
        job.host.onProgress(job.getContext().getString(R.string.firmware_update__status_disconnected), 1d);
        job.host.onError(job.getContext().getString(R.string.firmware_update__fail_failure));
    }
}
