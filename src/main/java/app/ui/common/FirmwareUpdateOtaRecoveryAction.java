package app.ui.common;

import app.ui.AppActivity;
import app.ui.firmware_update.FirmwareUpdateFragment;

/**
 * Expects params[0] to be the String address of the device to recover; an empty params array
 * throws, a non-String throws ClassCastException.
 */
final class FirmwareUpdateOtaRecoveryAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        String otaRecoveryAddress = (String) params[0];
        // The address travels in the new fragment's arguments; ConnectTest reads it back under
        // "otaRecoveryMAC".
        activity.navigator.showFragment(FirmwareUpdateFragment.newInstance(true, null, otaRecoveryAddress), true);
    }
}
