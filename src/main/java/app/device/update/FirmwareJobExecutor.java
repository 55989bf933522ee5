/*
 * Runs a queue of update jobs one after another, each on the main thread or on AsyncTask's serial
 * executor, as the job asks. executeNext takes the next job, and executeJob arms an optional
 * timeout and runs it. The job's callback then calls onJobFinished, which either aborts the queue
 * when a required job fails or schedules the next job, after the job's wait time if it has one. An
 * empty queue reports success to the listener.
 */
package app.device.update;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.device.update.job.UpdateJob;

import timber.log.Timber;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.Executor;

public class FirmwareJobExecutor {
	final Handler handler = new Handler(Looper.getMainLooper());
	private final Executor executor = AsyncTask.SERIAL_EXECUTOR;
	private final Deque<UpdateJob> jobQueue = new ConcurrentLinkedDeque<>();
	private OnFinishListener listener;

	final void executeNext() {
		final UpdateJob job = jobQueue.poll();

		if (job == null) {
			if (listener != null) {
				listener.onFinish(true);
			}
			return;
		}

		Timber.tag("FirmwareUpdaterExecutor").d("executeNext job " + job);

		final JobExecuteRunnable runnable = new JobExecuteRunnable(this, job);
		if (job.isRunOnBackground()) {
			executor.execute(runnable);
		} else {
			handler.post(runnable);
		}
	}

	public void start() {
		executeNext();
	}

	final void executeJob(final UpdateJob job) {
		// A one-element array lets the finish callback reach the timeout runnable, even though
		// that runnable is built after the callback.
		final Runnable[] timeoutRunnable = new Runnable[1];
		final UpdateJob.JobCallback finishListener = new JobFinishListener(this, job, timeoutRunnable);
		timeoutRunnable[0] = new JobTimeoutRunnable(this, job, finishListener);
		final long timeout = job.getAsyncTimeout();
		if (timeout > 0) {
			handler.postDelayed(timeoutRunnable[0], timeout);
		}

		job.execute(finishListener);
	}

	public FirmwareJobExecutor enqueue(final UpdateJob job) {
		jobQueue.add(job);
		return this;
	}

	public FirmwareJobExecutor setListener(final OnFinishListener listener) {
		this.listener = listener;
		return this;
	}

	public void clear() {
		this.jobQueue.clear();
	}

	final void onJobFinished(final UpdateJob job, final boolean success) {
		// A failed optional job falls through to the else branch, so the queue continues as if the
		// job had succeeded.
		if (!success && job.isRequired()) {
			clear();
			if (listener != null) {
				listener.onFinish(false);
			}
		} else {
			final long delayMs = job.getWaitAfterMs();
			if (delayMs > 0) {
				handler.postDelayed(new ExecuteNextRunnable(this), delayMs);
			} else {
				executeNext();
			}
		}
	}

	public interface OnFinishListener {
		void onFinish(boolean success);
	}
}
