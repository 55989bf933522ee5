/*
 * Logs a warning tagged BTREQ and then opens the connect-device guide screen. Unlike most
 * launchers in this package, it passes false as the navigator flag.
 */
package app.ui.common;

import android.util.Log;

import app.ui.AppActivity;
import app.ui.connect_guide.ConnectDeviceGuideFragment;

final class ConnectDeviceGuideAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        Log.w("BTREQ", "AppState CONNECT_DEVICE_GUIDE replace(ConnectDeviceGuideFragment.newInstance(), false);");
        activity.navigator.showFragment(ConnectDeviceGuideFragment.newInstance(), false);
    }
}
