/*
 * Resets navigation to the root and then stacks two screens on it.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.firmware_update.FirmwareUpdateFragment;
import app.ui.heating_profile.HeatingProfileFragment;

final class HeatingProfileAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        // Clearing first means the two screens below sit straight on the root instead of on
        // whatever was open before.
        activity.navigator.clearToRoot();
        activity.navigator.showFragment(HeatingProfileFragment.newInstance(), false);
        // The firmware update screen, opened with true and null arguments, is shown last, so it
        // sits on top of the heating profile screen.
        activity.navigator.showFragment(FirmwareUpdateFragment.newInstance(true, null, null), true);
    }
}
