/*
 * Opens the video screen through the navigator with the flag set to true and ignores any launch
 * parameters.
 */
package app.ui.common;

import app.ui.AppActivity;
import app.ui.video.VideoFragment;

final class VideoAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        activity.navigator.showFragment(VideoFragment.newInstance(), true);
    }
}
