/*
 * Runs one job through FirmwareJobExecutor.executeJob and logs any exception it throws. After such
 * an exception, the queue gets no result for that job unless its timeout fires.
 */
package app.device.update;

import app.device.update.job.UpdateJob;

import timber.log.Timber;

class JobExecuteRunnable implements Runnable {
	final FirmwareJobExecutor executor;
	final UpdateJob job;

	JobExecuteRunnable(final FirmwareJobExecutor executor, final UpdateJob job) {
		this.executor = executor;
		this.job = job;
	}

	@Override
	public void run() {
		try {
			executor.executeJob(job);
		} catch (final Exception e) {
			Timber.tag("FirmwareUpdaterExecutor").e(e, "executeNext(): Error in executeJob");
		}
	}
}
