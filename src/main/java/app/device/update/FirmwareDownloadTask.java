/*
 * Checks whether the server has newer firmware than a given device version and, if so, downloads
 * it, stores it encrypted and verifies its MD5. The DOWNLOADED_FIRMWARE_VERSION preference is
 * cleared first and set only after verification, so FirmwareUpdater.checkUpdateAvailability sees a
 * version only for a complete, checked file. A "firmware_update_available" broadcast follows a
 * successful download. "check_for_update_finished" is sent on every exit path, including early
 * returns and caught errors.
 */
package app.device.update;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.DialogHost;
import app.api.firmware_update.FirmwareApi;
import app.api.firmware_update.FirmwareInfo;
import app.exceptions.BadResponseException;
import app.exceptions.MD5Exception;
import app.support.AppUtils;

import app.base.BaseApplication;
import app.util.FileUtils;
import app.util.PreferenceUtil;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;

import thefirefly.android.prod.R;

public class FirmwareDownloadTask implements DialogHost {
	public FirmwareDownloadTask(final String firmwareVersion, final Context context) {
		this.firmwareVersion = firmwareVersion;
		this.context = context;
	}

	public static boolean isUpdating() {
		return updating;
	}

	private static boolean updating;

	public synchronized void execute() {
		updating = true;
		try {
			PreferenceUtil.setString(R.string.DOWNLOADED_FIRMWARE_VERSION, "");

			// If the major part of the version can't be parsed, the task ends here with the
			// preference left empty and only the finished broadcast sent.
			final Integer firmwareVersionCode = AppUtils.parseMajorVersion(firmwareVersion);
			if (firmwareVersionCode == null) {
				return;
			}

			final FirmwareInfo latestFirmware = FirmwareApi.getLatestFirmware(firmwareVersionCode);
			if (AppUtils.isNewerVersion(latestFirmware.getVersion(), firmwareVersion)) {
				final byte[] firmware = FirmwareApi.downloadFirmware(firmwareVersionCode);
				final File encryptedFirmware = new File(BaseApplication.getAppContext().getFilesDir(), FirmwareUpdater.FIRMWARE_ENC_FILE_NAME);

				FileUtils.writeBytes(firmware, encryptedFirmware);
				// An exception of the caught types thrown here leaves the version preference
				// empty, because it was cleared at the start.
				FileUtils.verifyMd5(encryptedFirmware, latestFirmware.getMd5());

				PreferenceUtil.setString(R.string.DOWNLOADED_FIRMWARE_VERSION, latestFirmware.getVersion());

				final Intent intent = new Intent("firmware_update_available");
				intent.putExtra("connected_firefly_version", firmwareVersion);

				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		} catch (final BadResponseException | IOException | MD5Exception e) {
			Timber.tag("CheckForUpdateTask").e(e, "Error: " + e.getLocalizedMessage());
		} finally {
			updating = false;
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("check_for_update_finished"));
		}
	}

	private final Context context;
	private final String firmwareVersion;
}
