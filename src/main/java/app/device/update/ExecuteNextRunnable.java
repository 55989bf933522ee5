package app.device.update;

/**
 * Execute next update task on main thread after a specific delay.
 */
class ExecuteNextRunnable implements Runnable {
	/**
	 * Posted with a delay so the next job starts after the finished job's required pause.
	 */
	final FirmwareJobExecutor executor;

	ExecuteNextRunnable(final FirmwareJobExecutor executor) {
		this.executor = executor;
	}

	@Override
	public void run() {
		executor.executeNext();
	}
}
