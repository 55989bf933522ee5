/*
 * Drives the firmware update of one device. checkUpdateAvailability uses stored preferences to
 * decide whether a recorded download can be applied. startUpdate checks the device and firmware
 * version, queues the update jobs on a FirmwareJobExecutor and starts it, reporting through the
 * callback. UpdateFinishListener ends the run by deleting the decrypted file; after a failed
 * non-rollback run, with the device neither connected nor connecting, it also reconnects the
 * device through cleanupDevice. For V_2 firmware, the later jobs target the address whose last
 * byte is one higher.
 */
package app.device.update;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.FirmwareVersion;
import app.device.update.job.OtaReconnectJob;
import app.device.update.job.ReconnectJob;
import app.device.update.job.OtaModeJob;
import app.device.update.job.PerformDfuJob;
import app.device.update.job.CompletedJob;
import app.device.update.job.DecryptFirmwareJob;
import app.device.update.job.RefreshBluetoothServicesJob;
import app.device.update.job.ScanDeviceJob;
import app.device.update.job.DownloadFirmwareFromUrlJob;
import app.device.update.job.RestartWaitJob;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyRegistry;
import app.firefly.FireflyScanner;
import app.support.AppUtils;

import app.base.BaseApplication;
import app.util.PreferenceUtil;

import java.io.File;

import thefirefly.android.prod.R;

public class FirmwareUpdater {
	/**
	 * FirmwareDownloadTask writes the encrypted download under this name. When a URI is set,
	 * startUpdate uses "FIRMWARE_FROM_URL.hexENC" instead, so both files can exist side by side.
	 */
	static final String FIRMWARE_ENC_FILE_NAME = "FIRMWARE.hexENC";
	static final String FIRMWARE_FILE_NAME = "FIRMWARE.hex";

	private final FirmwareUpdateCallback callback;
	final Firefly device;

	private final FirmwareVersion firmwareVersion;

	final Context context;

	private Uri firmwareUri;

	public FirmwareUpdater(final Firefly device, final FirmwareVersion firmwareVersion, final Context context, final FirmwareUpdateCallback callback) {
		this.device = device;
		this.firmwareVersion = firmwareVersion;
		this.context = context;
		this.callback = callback;
	}

	final Handler handler = new Handler(Looper.getMainLooper());

	public enum UpdateAvailability {
		UpdateNotAvailable, AlreadyUpToDate, AbleToUpdate,
	}

	/**
	 * AbleToUpdate needs a stored latest version newer than the device's, plus a recorded download
	 * whose major version is compatible with the device. Major version 1 reads the V1 preference
	 * and any other major reads the V2 one. A known latest version that isn't newer gives
	 * AlreadyUpToDate; every other missing or unparsable value gives UpdateNotAvailable.
	 */
	public static UpdateAvailability checkUpdateAvailability(final String connectedDeviceVersion) {
		final Integer connectedDeviceMajorVer = AppUtils.parseMajorVersion(connectedDeviceVersion);
		if (connectedDeviceMajorVer == null) {
			return UpdateAvailability.UpdateNotAvailable;
		}

		final String latestVersion;
		if (connectedDeviceMajorVer == 1) {
			latestVersion = PreferenceUtil.getString(R.string.LATEST_FIRMWARE_VERSION_V1);
		} else {
			latestVersion = PreferenceUtil.getString(R.string.LATEST_FIRMWARE_VERSION_V2);
		}

		if (latestVersion == null || latestVersion.isEmpty()) {
			return UpdateAvailability.UpdateNotAvailable;
		}
		if (!AppUtils.isNewerVersion(latestVersion, connectedDeviceVersion)) {
			return UpdateAvailability.AlreadyUpToDate;
		}

		final String downloadedVersion = PreferenceUtil.getString(R.string.DOWNLOADED_FIRMWARE_VERSION);
		final Integer fileMajorVer = AppUtils.parseMajorVersion(downloadedVersion);
		if (downloadedVersion == null || downloadedVersion.isEmpty() || !AppUtils.isCompatible(connectedDeviceMajorVer, AppUtils.versionTypeForCode(fileMajorVer))) {
			return UpdateAvailability.UpdateNotAvailable;
		}

		return UpdateAvailability.AbleToUpdate;
	}

	final void cleanupDevice() {
		FireflyRegistry.unregister(device);
		FireflyManager.connect(device);
	}

	/**
	 * Parses the hex after the last colon, for example "AA:BB:CC:DD:EE:0F" gives 15; parseInt
	 * throws if that part isn't hex.
	 */
	private int parseLastAddressByte(final String address) {
		final String[] addressBytesHex = address.split(":");
		return Integer.parseInt(addressBytesHex[addressBytesHex.length - 1], 16);
	}

	public FirmwareUpdater setFirmwareUri(final Uri uri) {
		this.firmwareUri = uri;
		return this;
	}

	/**
	 * skipDeviceConnectionState lets a disconnected device pass the first check. A rollback
	 * reverses a normal run: it targets the device's own address and treats the address one lower
	 * as current. The two addresses differ only for V_2.
	 */
	public void startUpdate(final boolean skipDeviceConnectionState, final boolean rollbackRequired) {
		if (device == null || (!device.isConnected() && !skipDeviceConnectionState)) {
			callback.onError(context.getString(R.string.firmware_update__fail_no_device_connected));
			return;
		}

		final Integer firmwareMajorVersion = AppUtils.parseMajorVersion(device.getVersion());
		if (firmwareMajorVersion == null) {
			callback.onError(context.getString(R.string.firmware_update__fail_can_not_get_device_firmware_ver));
			return;
		}

		// Major version 1 takes only V_1 firmware and any higher major takes only V_2; a mismatch
		// throws instead of calling onError.
		if ((firmwareMajorVersion == 1 && firmwareVersion == FirmwareVersion.V_2) || (firmwareMajorVersion > 1 && firmwareVersion == FirmwareVersion.V_1)) {
			throw new IllegalArgumentException("Firmware is not supported for connected device. Device Firmware version=" + firmwareMajorVersion + "; Firmware for update version=" + firmwareVersion.version);
		}

		// Stop scanning for devices.
		FireflyScanner.stop();

		final String firmwareEncFileName = firmwareUri == null ? FIRMWARE_ENC_FILE_NAME : FIRMWARE_ENC_FILE_NAME.replace(".", "_FROM_URL.");
		final File encryptedFirmwareFile = new File(BaseApplication.getAppContext().getFilesDir(), firmwareEncFileName);

		callback.onProgress(context.getString(R.string.firmware_update__status_preparing_firmware), 0d);

		// Prepare update jobs
		final FirmwareJobExecutor executor = new FirmwareJobExecutor();

		if (firmwareUri != null) {
			executor.enqueue(new DownloadFirmwareFromUrlJob(callback, firmwareUri, encryptedFirmwareFile, this.device.getVersion()));
		}

		final String targetAddress, currentAddress;
		if (rollbackRequired) {
			targetAddress = this.device.address;
			currentAddress = getPreviousAddress(device);
		} else {
			targetAddress = getNextAddress();
			currentAddress = this.device.address;
		}

		// The executor starts each job only after the previous one reports a result, so the
		// enqueue order here is the order of the update. OtaReconnectJob's third argument is true
		// only for a rollback whose device is among the recently scanned OTA devices.
		executor.enqueue(new DecryptFirmwareJob(callback, encryptedFirmwareFile)).enqueue(new OtaModeJob(callback, this.device, currentAddress)).enqueue(new OtaReconnectJob(callback, skipDeviceConnectionState, rollbackRequired && isDeviceScanned(device))).enqueue(new ReconnectJob(callback)).enqueue(new ScanDeviceJob(callback, targetAddress)).enqueue(new RefreshBluetoothServicesJob(callback, targetAddress)).enqueue(
				new PerformDfuJob(callback, targetAddress, device.getDeviceName(), firmwareVersion)).enqueue(new RestartWaitJob(callback, currentAddress, targetAddress)).enqueue(new CompletedJob(callback)).setListener(new UpdateFinishListener(this, rollbackRequired));

		executor.start();
	}

	private boolean isDeviceScanned(final Firefly firefly) {
		return FireflyScanner.getRecentOtaDevices().contains(firefly);
	}

	/**
	 * For V_2, replaces the last two characters with the byte one lower, wrapping around, so
	 * "...:00" becomes "...:FF". Assumes the address ends in a two-character pair.
	 */
	private String getPreviousAddress(final Firefly firefly) {
		String previousAddress = firefly.address;
		if (firmwareVersion == FirmwareVersion.V_2) {
			final int decrementedByte = parseLastAddressByte(previousAddress) - 1;
			final int previousByte = decrementedByte < 0 ? 255 : decrementedByte;
			previousAddress = previousAddress.substring(0, previousAddress.length() - 2) + toHex(previousByte);
		}
		return previousAddress;
	}

	/**
	 * Mirrors getPreviousAddress: for V_2, "...:0A" becomes "...:0B" and "...:FF" wraps to
	 * "...:00".
	 */
	private String getNextAddress() {
		String targetAddress = this.device.address;
		if (firmwareVersion == FirmwareVersion.V_2) {
			final int incrementedByte = parseLastAddressByte(targetAddress) + 1;

			final int nextByte = incrementedByte > 255 ? 0 : incrementedByte;
			targetAddress = targetAddress.substring(0, targetAddress.length() - 2) + toHex(nextByte);
		}
		return targetAddress;
	}

	/**
	 * Produces two uppercase digits, for example 11 gives "0B", matching the address format.
	 */
	private String toHex(final int digit) {
		return String.format("%02X", digit);
	}
}
