/*
 * Decrypts the downloaded firmware file into FIRMWARE.hex in the app files directory, which is the
 * path PerformDfuJob hands to the DFU service. Failures reach the host only through posted
 * reporter Runnables, and each failure also ends the job with false.
 */
package app.device.update.job;

import app.device.update.FirmwareFileDecryptor;
import app.device.update.FirmwareUpdateCallback;

import app.base.BaseApplication;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;

public class DecryptFirmwareJob extends UpdateJob {
    private final File firmwareFile;

    public DecryptFirmwareJob(FirmwareUpdateCallback host, File firmwareFile) {
        super(host);
        Timber.tag("DecryptFirmwareJob").d("DecryptFirmwareJob() firmwareFile="+firmwareFile);
        this.firmwareFile = firmwareFile;
    }

    @Override
    public void execute(JobCallback callback) {
        File appDir = BaseApplication.getAppContext().getFilesDir();
        File file = new File(appDir, "FIRMWARE.hex");
        // A missing source file fails the job before the earlier output is touched.
        if(!this.firmwareFile.exists()) {
            BaseApplication.postToMainThread(new FirmwareNotFoundReporter(this));
            callback.onResult(false);
            return;
        }

        // Any earlier FIRMWARE.hex is deleted first; if it exists and cannot be deleted,
        // decryption is skipped and the job fails with the same open error as a decryption
        // exception.
        boolean failed = file.exists() && !file.delete();
        if (!failed) {
            try {
                FirmwareFileDecryptor.decryptFile(this.firmwareFile, file);
            } catch (IOException e) {
                Timber.tag("DecryptFirmwareJob").d(e, "decryption failed");
                failed = true;
            }
        }

        if (failed) {
            BaseApplication.postToMainThread(new FirmwareOpenErrorReporter(this));
            callback.onResult(false);
        } else {
            callback.onResult(true);
        }
    }

    @Override
    public boolean isRunOnBackground() {
        return true;
    }
}
