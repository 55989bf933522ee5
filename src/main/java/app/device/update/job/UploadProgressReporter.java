/*
 * Maps the DFU percent to overall progress as 0.37 + percent × 0.006, so 0% gives 0.37, 50% gives
 * 0.67 and 100% gives 0.97; the percent also fills the status text.
 */
package app.device.update.job;

import thefirefly.android.prod.R;

class UploadProgressReporter implements Runnable {
    final PerformDfuJob.DfuProgressHandler handler;
    final int progress;

    UploadProgressReporter(PerformDfuJob.DfuProgressHandler handler, int progress) {
        this.handler = handler;
        this.progress = progress;
    }

    @Override
    public void run() {
        PerformDfuJob job = handler.getJob();
        job.host.onProgress(job.getContext().getString(R.string.firmware_update__status_x_uploaded, progress)
                , progress * 0.006d + 0.37d);
    }
}
