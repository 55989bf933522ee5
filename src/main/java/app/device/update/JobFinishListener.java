/*
 * Per-job callback that passes only the first result to FirmwareJobExecutor.onJobFinished. A job
 * that both completes and times out, or calls back twice, therefore advances the queue only once.
 * The first call also cancels the pending timeout, which it reads through the shared holder array.
 */
package app.device.update;

import app.device.update.job.UpdateJob;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

class JobFinishListener implements UpdateJob.JobCallback {
	final FirmwareJobExecutor executor;
	final UpdateJob job;
	final Runnable[] timeoutHolder;
	AtomicInteger finishCount;

	JobFinishListener(final FirmwareJobExecutor executor, final UpdateJob job, final Runnable[] timeoutHolder) {
		this.executor = executor;
		this.job = job;
		this.timeoutHolder = timeoutHolder;
		finishCount = new AtomicInteger();
	}

	@Override
	public synchronized void onResult(final boolean success) {
		if (finishCount.incrementAndGet() > 1) {
			Timber.tag("FirmwareUpdaterExecutor").w("Job " + job + " already finished but onFinish called again");
			return;
		}
		executor.handler.removeCallbacks(timeoutHolder[0]); // remove timeout
		executor.onJobFinished(job, success);
	}
}
