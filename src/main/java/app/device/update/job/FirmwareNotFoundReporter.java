/*
 * Runnable posted by DecryptFirmwareJob when the source firmware file does not exist; it resets
 * progress to 0 and reports a file-not-found error.
 */
package app.device.update.job;

import thefirefly.android.prod.R;

class FirmwareNotFoundReporter implements Runnable {
    final DecryptFirmwareJob job;

    FirmwareNotFoundReporter(DecryptFirmwareJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.host.onProgress(job.getContext().getString(R.string.firmware_update__status_firmware_file_not_found), 0d);
        job.host.onError(job.getContext().getString(R.string.firmware_update__fail_firmware_file_not_found));
    }
}
