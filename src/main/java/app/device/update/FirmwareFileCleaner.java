/*
 * Deletes the decrypted firmware file from the updater's files directory. UpdateFinishListener
 * runs it in the background after every update run, whether or not it succeeded.
 */
package app.device.update;

import app.util.FileUtils;

import java.io.File;

class FirmwareFileCleaner implements Runnable {
	@Override
	public void run() {
		// Remove the decrypted firmware file.
		final File file = new File(listener.updater.context.getFilesDir(), FirmwareUpdater.FIRMWARE_FILE_NAME);
		FileUtils.deleteFile(file);
	}

	FirmwareFileCleaner(final UpdateFinishListener listener) {
		this.listener = listener;
	}

	final UpdateFinishListener listener;
}
