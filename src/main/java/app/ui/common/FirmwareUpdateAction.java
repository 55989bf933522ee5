/*
 * Opens the firmware update screen with a false first argument and null for both the download Uri
 * and the last argument.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.firmware_update.FirmwareUpdateFragment;

final class FirmwareUpdateAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        activity.navigator.showFragment(FirmwareUpdateFragment.newInstance(false, null, null), true);
    }
}
