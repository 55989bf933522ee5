/*
 * Fires after a job's async timeout: it cancels the job and reports failure through the job's
 * finish callback. That callback ignores the report if the job has already finished.
 */
package app.device.update;

import app.device.update.job.UpdateJob;

import timber.log.Timber;

class JobTimeoutRunnable implements Runnable {
	final FirmwareJobExecutor executor;
	final UpdateJob job;
	final UpdateJob.JobCallback finishListener;

	JobTimeoutRunnable(final FirmwareJobExecutor executor, final UpdateJob job, final UpdateJob.JobCallback finishListener) {
		this.executor = executor;
		this.job = job;
		this.finishListener = finishListener;
	}

	@Override
	public void run() {
		Timber.tag("FirmwareUpdaterExecutor").d("Job execution timeout " + job);
		job.onCancel();
		finishListener.onResult(false);
	}
}
