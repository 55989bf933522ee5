/*
 * Opens the activation screen through the activity's navigator with the navigator flag set to true
 * and ignores any launch parameters.
 */
package app.ui.common;

import app.ui.ActivationFragment;
import app.ui.AppActivity;

final class ActivationAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        activity.navigator.showFragment(ActivationFragment.newInstance(), true);
    }
}
