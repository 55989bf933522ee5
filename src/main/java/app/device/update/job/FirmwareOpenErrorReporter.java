/*
 * Runnable posted by DecryptFirmwareJob when the old output cannot be deleted or decryption
 * throws; it resets progress to 0 and reports an open error.
 */
package app.device.update.job;

import thefirefly.android.prod.R;

class FirmwareOpenErrorReporter implements Runnable {
    final DecryptFirmwareJob job;

    FirmwareOpenErrorReporter(DecryptFirmwareJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.host.onProgress(job.getContext().getString(R.string.firmware_update__status_error_opening_firmware), 0d);
        job.host.onError(job.getContext().getString(R.string.firmware_update__fail_error_opening_firmware_file));
    }
}
