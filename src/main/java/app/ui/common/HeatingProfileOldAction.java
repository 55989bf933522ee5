/*
 * Opens the older heating profile screen through the navigator with the flag set to true and
 * ignores any launch parameters.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.HeatingProfileOldFragment;

final class HeatingProfileOldAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        activity.navigator.showFragment(HeatingProfileOldFragment.newInstance(), true);
    }
}
