/*
 * Runs a background job that downloads newer firmware for a connected device. start stores the
 * device's version string in the "connected_device_version" extra and enqueues the work.
 * onHandleWork reads the extra back and runs FirmwareDownloadTask synchronously on the worker
 * thread with the application context.
 */
package app.device.update;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

public class CheckForUpdateFirmwareService extends JobIntentService {
    static final String TAG = "CheckForUpdateFirmwareService";

    public CheckForUpdateFirmwareService() {
        Log.d(TAG, "CheckForUpdateFirmwareService constructor");
    }

    @Override
    protected void onHandleWork(final Intent intent) {
        final String connectedDeviceVersion = intent.getStringExtra("connected_device_version");
        new FirmwareDownloadTask(connectedDeviceVersion, getApplicationContext()).execute();
    }

    public static void start(final Context context, final String connectedDeviceVersion) {
        final Intent intent = new Intent(context, CheckForUpdateFirmwareService.class);
        intent.putExtra("connected_device_version", connectedDeviceVersion);
        enqueueWork(context, CheckForUpdateFirmwareService.class, JOB_ID, intent);
    }

    /**
     * Must stay distinct from the 0x1000 ID used by CheckForLatestFirmwareVersionService.
     */
    static final int JOB_ID = 0x1001;
}
