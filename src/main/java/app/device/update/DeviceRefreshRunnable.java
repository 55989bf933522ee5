package app.device.update;

/**
 * Unregisters the device and connects to it again.
 */
class DeviceRefreshRunnable implements Runnable {
	/**
	 * Re-registers the device and reconnects it after a failed update.
	 */
	final UpdateFinishListener listener;

	DeviceRefreshRunnable(final UpdateFinishListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.updater.cleanupDevice();
	}
}
