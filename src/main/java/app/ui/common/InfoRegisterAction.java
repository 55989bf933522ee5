/*
 * Shows the registration info layout by resource id through the navigator instead of opening a
 * fragment, with the flag set to true.
 */
package app.ui.common;

import app.ui.AppActivity;

import thefirefly.android.prod.R;

final class InfoRegisterAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        activity.navigator.showLayout(R.layout.info_register, true);
    }
}
