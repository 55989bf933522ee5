/*
 * Opens the calibration settings screen through the navigator with the flag set to true and
 * ignores any launch parameters.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.SettingsCalibrationFragment;

final class CalibrationSettingsAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        activity.navigator.showFragment(SettingsCalibrationFragment.newInstance(), true);
    }
}
