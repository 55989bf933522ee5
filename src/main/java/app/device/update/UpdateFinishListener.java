/*
 * Ends an update run. It always deletes the decrypted firmware in the background. After a failure,
 * it reconnects the device on the main thread, unless the run was a rollback or the device is
 * already connected or connecting.
 */
package app.device.update;

import android.os.AsyncTask;

import app.firefly.FireflyManager;

class UpdateFinishListener implements FirmwareJobExecutor.OnFinishListener {
	final FirmwareUpdater updater;
	final boolean skipCleanup;

	UpdateFinishListener(final FirmwareUpdater updater, final boolean skipCleanup) {
		this.updater = updater;
		this.skipCleanup = skipCleanup;
	}

	@Override
	public void onFinish(final boolean success) {
		AsyncTask.SERIAL_EXECUTOR.execute(new FirmwareFileCleaner(this));

		if (!success && !skipCleanup && !FireflyManager.isConnecting() && !updater.device.isConnected()) {
			updater.handler.post(new DeviceRefreshRunnable(this));
		}
	}
}
