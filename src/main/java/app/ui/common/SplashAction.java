/*
 * Shows the splash screen by passing its class, not an instance, to the navigator, with the flag
 * set to false.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.splash.SplashFragment;

final class SplashAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        activity.navigator.showFragmentOfClass(SplashFragment.class, false);
    }
}
