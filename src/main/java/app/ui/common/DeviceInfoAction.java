/*
 * Opens the device information screen through the navigator with the flag set to true and ignores
 * any launch parameters.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.device_info.DeviceInfoFragment;

final class DeviceInfoAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        activity.navigator.showFragment(DeviceInfoFragment.newInstance(), true);
    }
}
