/*
 * Opens no screen. It hands the label "that's" and the activity to AppState.showUnimplemented.
 */
package app.ui.common;

import app.ui.AppActivity;

final class ThatsToastAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        AppState.showUnimplemented("that's", activity);
    }
}
