package app.device.update;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.firmware_update.FirmwareApi;
import app.api.firmware_update.FirmwareInfo;
import app.exceptions.BadResponseException;

import app.util.PreferenceUtil;

import timber.log.Timber;

import java.io.IOException;

import thefirefly.android.prod.R;

/**
 * Fetches the latest firmware version for both major versions, 1 and 2, and stores them in
 * preferences for checkUpdateAvailability.
 */
public class LatestFirmwareVersionFetcher {
	public static synchronized void fetchLatestVersions(final Context context) {
		// The flag is static and so is the lock, so two fetchers never overlap and the flag stays
		// set while either runs.
		updating = true;
		try {
			final FirmwareInfo latestFirmwareV1 = FirmwareApi.getLatestFirmware(1);
			final FirmwareInfo latestFirmwareV2 = FirmwareApi.getLatestFirmware(2);
			// Both versions are stored only after both requests succeed, so the two stored values
			// never come from different fetches.
			PreferenceUtil.setString(R.string.LATEST_FIRMWARE_VERSION_V1, latestFirmwareV1.getVersion());
			PreferenceUtil.setString(R.string.LATEST_FIRMWARE_VERSION_V2, latestFirmwareV2.getVersion());

			// Sent only on success; listeners get no broadcast when the fetch fails.
			final Intent intent = new Intent("firmware_latest_versions_received");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch (final BadResponseException | IOException e) {
			Timber.tag("CheckForLatestFirmwareV").w(e.getMessage());
		} finally {
			updating = false;
		}
	}

	private static boolean updating;

	public static boolean isUpdating() {
		return updating;
	}
}
