/*
 * Logs a warning tagged BTREQ and then opens the connect screen with its entered-from-settings
 * flag set to true, so it uses the settings layout.
 */
package app.ui.common;

import android.util.Log;

import app.ui.AppActivity;
import app.ui.connect.ConnectFragment;

final class ConnectAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        Log.w("BTREQ", "AppState SETTINGS_CONNECT_DEVICE replace(ConnectFragment.newInstance(true), true);");
        activity.navigator.showFragment(ConnectFragment.newInstance(true), true);
    }
}
