package app.ui.common;

import app.ui.AppActivity;
import app.ui.firmware_update.FirmwareUpdateFragment;

/**
 * Expects params[0] to be a String URL; an empty params array throws, a non-String throws
 * ClassCastException.
 */
final class FirmwareUpdateUrlAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        String downloadUrl = (String) params[0];
        activity.navigator.showFragment(FirmwareUpdateFragment.newInstance(true, null, downloadUrl), true);
    }
}
