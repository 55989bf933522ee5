/*
 * Opens the temperature unit setting screen through the navigator with the flag set to true and
 * ignores any launch parameters.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.temperature_settings.TemperatureUnitSettingFragment;

final class TemperatureUnitAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        activity.navigator.showFragment(TemperatureUnitSettingFragment.newInstance(), true);
    }
}
