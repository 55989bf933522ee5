/*
 * Opens the firmware update screen for a download Uri passed in by the caller, with the first
 * argument set to true.
 */
package app.ui.common;

import android.net.Uri;

import app.ui.AppActivity;
import app.ui.firmware_update.FirmwareUpdateFragment;

final class FirmwareUpdateUriAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        // params[0] must be a Uri: an empty array throws ArrayIndexOutOfBoundsException and any
        // other type throws ClassCastException.
        Uri downloadUri = (Uri) params[0];
        activity.navigator.showFragment(FirmwareUpdateFragment.newInstance(true, downloadUri, null), true);
    }
}
