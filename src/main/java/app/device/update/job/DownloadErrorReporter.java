/*
 * Runnable posted when DownloadFirmwareFromUrlJob fails; it sends the host one download error
 * message and no progress update.
 */
package app.device.update.job;

import thefirefly.android.prod.R;

class DownloadErrorReporter implements Runnable {
    final DownloadFirmwareFromUrlJob job;

    DownloadErrorReporter(DownloadFirmwareFromUrlJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.host.onError(job.getContext().getString(R.string.firmware_update__status_error_downloading_firmware));
    }
}
