package app.device.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import app.ui.AppActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

import timber.log.Timber;

/**
 * Empty {@link Activity} used as a target for the notification. If it is the task root it opens the {@link app.ui.AppActivity},
 * and it cancels the notification when the DFU service is no longer running.
 */
public class NotificationActivity extends Activity {
	private static final String TAG = "app.device.update.NotificationActivity";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Timber.tag(TAG).d("onCreate()");
		// When launched from the notification with no app task behind it, the main screen is
		// opened so finishing this activity does not leave the user with nothing.
		if (isTaskRoot()) {
			final Intent parentIntent = new Intent(this, AppActivity.class);
			parentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(parentIntent);
		}
		// The progress notification is left in place while the DFU service still runs, so it keeps
		// showing update state.
		if (!isDfuServiceRunning()) {
			final NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(DfuBaseService.NOTIFICATION_ID);
		}
		finish();
	}

	private boolean isDfuServiceRunning() {
		final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// getRunningServices only reports this app's own services on newer Android versions, which
		// is enough here since DfuService belongs to the app.
		for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (DfuService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
