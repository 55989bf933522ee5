/*
 * Lets the update code report progress, status text, errors and device problems to its caller.
 */
package app.device.update;

public interface FirmwareUpdateCallback {
	void onDeviceMissing();

	void onError(String msg);

	void onStuckInOtaMode();

	void onStatus(String label);

	void onProgress(String label, double percentComplete);
}
