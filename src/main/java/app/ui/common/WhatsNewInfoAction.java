/*
 * Opens the what's-new screen in INFO launch mode with false as its second argument, and passes
 * the navigator flag as true.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.whats_new.WhatsNewFragment;

final class WhatsNewInfoAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        activity.navigator.showFragment(WhatsNewFragment.newInstance(WhatsNewFragment.LaunchMode.INFO, false), true);
    }
}
