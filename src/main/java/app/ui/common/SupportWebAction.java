/*
 * Opens a web view screen on a fixed support address through the navigator, with the flag set to
 * true.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.WebViewFragment;

final class SupportWebAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        String url = "https://www.company.example/support";
        activity.navigator.showFragment(WebViewFragment.newInstance(url), true);
    }
}
