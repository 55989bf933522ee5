package app.device.update;

import app.device.update.jobs.FirmwareJob;

import logging.core.Logger;

/**
 * Runs on the main handler when a job exceeds its timeout; it cancels the job and reports failure
 * through the shared listener.
 */
class JobTimeoutRunnable implements Runnable {
	final FirmwareJobExecutor updater;
	final FirmwareJob job;
	final FirmwareJob.FinishListener finishListener;

	JobTimeoutRunnable(final FirmwareJobExecutor updater, final FirmwareJob job, final FirmwareJob.FinishListener finishListener) {
		this.updater = updater;
		this.job = job;
		this.finishListener = finishListener;
	}

	@Override
	public void run() {
		Logger.forTag("FirmwareUpdaterExecutor").d("Job execution timeout " + job);
		job.cancel();
		finishListener.onFinish(false);
	}
}
