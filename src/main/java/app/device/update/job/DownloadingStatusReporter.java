/*
 * Runnable that DownloadFirmwareFromUrlJob posts at the start of execute to show the downloading
 * status at progress 0.1.
 */
package app.device.update.job;

import thefirefly.android.prod.R;

class DownloadingStatusReporter implements Runnable {
    final DownloadFirmwareFromUrlJob job;

    DownloadingStatusReporter(DownloadFirmwareFromUrlJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.host.onProgress(job.getContext().getString(R.string.firmware_update__status_downloading_firmware), 0.1d);
    }
}
