/*
 * Runnable posted when the DFU service connects to the device; it shows the starting-upload status
 * at 0.37, where UploadProgressReporter's range begins.
 */
package app.device.update.job;

import thefirefly.android.prod.R;

class UploadStartReporter implements Runnable {
    final PerformDfuJob.DfuProgressHandler handler;

    UploadStartReporter(PerformDfuJob.DfuProgressHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        PerformDfuJob job = handler.getJob();
        job.host.onProgress(job.getContext().getString(R.string.firmware_update__status_starting_upload), 0.37d);
    }
}
