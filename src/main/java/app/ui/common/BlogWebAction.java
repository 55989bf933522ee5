/*
 * Opens a web view screen on a fixed blog address through the navigator, with the flag set to
 * true, and ignores launch parameters.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.WebViewFragment;

final class BlogWebAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        String url = "https://www.company.example/blog";
        activity.navigator.showFragment(WebViewFragment.newInstance(url), true);
    }
}
