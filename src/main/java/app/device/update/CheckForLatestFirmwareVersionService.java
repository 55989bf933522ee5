/*
 * Runs a background job that refreshes the stored latest firmware versions. start enqueues work
 * with an empty intent, and JobIntentService later calls onHandleWork on its worker thread, which
 * hands off to LatestFirmwareVersionFetcher.
 */
package app.device.update;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

public class CheckForLatestFirmwareVersionService extends JobIntentService {
    static final String TAG = "CheckForLatestFirmwareVersionService";

    public CheckForLatestFirmwareVersionService() {
        Log.d(TAG, "CheckForLatestFirmwareVersionService constructor");
    }

    @Override
    protected void onHandleWork(final Intent intent) {
        final LatestFirmwareVersionFetcher latestFirmwareVersionFetcher = new LatestFirmwareVersionFetcher();
        latestFirmwareVersionFetcher.fetchLatestVersions(this);
        Log.d(TAG, "CheckForLatestFirmwareVersionService onHandleWork");
    }

    public static void start(final Context context) {
        // Job ID 0x1000 must stay fixed for this class and differ from the 0x1001 used by
        // CheckForUpdateFirmwareService, since JobIntentService ties each ID to one service.
        enqueueWork(context, CheckForLatestFirmwareVersionService.class, 0x1000, new Intent(context, CheckForLatestFirmwareVersionService.class));
        Log.d(TAG, "CheckForLatestFirmwareVersionService start");
    }
}
