/*
 * Works as one helper per screen, and attach must run before either start, since start uses the
 * permission helper and the fragment it sets up. The started flag gates the paths into
 * onPermissionsGranted, so permission results and Bluetooth changes that come after stop do
 * nothing. Between start and stop the helper listens to Bluetooth state, so turning Bluetooth on
 * runs the check again and starts the scan.
 */
package app.ui.common;

import android.Manifest;

import androidx.fragment.app.FragmentManager;

import app.firefly.FireflyScanner;
import app.firefly.ble.BluetoothLeController;
import app.navigation.PermissionHelper;

import java.io.Serializable;

import thefirefly.android.prod.R;

/**
 * Gets a screen ready to scan for devices: asks for the location permission, then (when started
 * with enabling) for Bluetooth to be turned on, points to the location settings while location is
 * off, and starts the scan. The screen forwards its permission results and dialog answers here.
 */
public class BluetoothLocationPermissionsHelper implements BluetoothLeController.BluetoothStateListener {

    /**
     * This one tag both keeps the dialog from being shown twice and tells its answers apart from
     * those of the permission helper's dialogs.
     */
    private static final String TAG_LOCATION_DISABLED = "location_disabled";

    private BaseFragment fragment;
    private PermissionHelper permissionHelper;
    private boolean started = false;
    /**
     * Bluetooth enabling is asked for at most once per start.
     */
    private boolean enableBluetooth = false;

    public void attach(BaseFragment fragment) {
        this.fragment = fragment;
        // Fine and coarse location share one rationale string; onPermissionsGranted is the action
        // the permission helper is given for checkPermissionsAndExecute.
        this.permissionHelper = new PermissionHelper(fragment, this::onPermissionsGranted, null)
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission__location_rationale)
                .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.permission__location_rationale);
    }

    public void startAndEnable() {
        enableBluetooth = true;
        start();
    }

    public void startWithoutEnabling() {
        enableBluetooth = false;
        start();
    }

    private void start() {
        started = true;
        // The listener goes in before the permission check, so a Bluetooth change during the
        // permission dialogs still reaches this helper.
        FireflyScanner.getBluetoothController().addListener(this);
        permissionHelper.checkPermissionsAndExecute();
    }

    public void stop() {
        started = false;
        // With started false, a permission result that arrives later still ends at the early
        // return in onPermissionsGranted.
        FireflyScanner.getBluetoothController().removeListener(this);
    }

    /**
     * Back from a system screen, scans when the permission and Bluetooth are there now.
     */
    public void onResume() {
        if (started && PermissionHelper.hasLocationPermissions(fragment.getContext())
                && FireflyScanner.getBluetoothController().isEnabled()) {
            FireflyScanner.start();
        }
    }

    private void onPermissionsGranted() {
        if (!started) {
            return;
        }
        BluetoothLeController controller = FireflyScanner.getBluetoothController();
        // With Bluetooth off no scan starts; onBluetoothStateChanged comes back here once it is
        // turned on.
        if (!controller.isEnabled()) {
            if (enableBluetooth) {
                // Cleared before asking, so later passes while Bluetooth stays off do not ask
                // again until the next startAndEnable.
                enableBluetooth = false;
                BluetoothLeController.requestBluetoothEnable(fragment.getActivity());
            }
            return;
        }
        // The scan still starts after the dialog is shown; the dialog only offers a way to the
        // location settings.
        if (controller.isLocationDisabled()) {
            showLocationDisabledDialog();
        }
        FireflyScanner.start();
    }

    @Override
    public void onBluetoothStateChanged(boolean isEnabled) {
        // Only a change to on does anything here; Bluetooth turning off is ignored.
        if (isEnabled) {
            onPermissionsGranted();
        }
    }

    private void showLocationDisabledDialog() {
        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
        // The tag check keeps several passes, for example repeated Bluetooth-on events, from
        // stacking dialogs.
        if (fragmentManager.findFragmentByTag(TAG_LOCATION_DISABLED) == null) {
            // The screen itself is the callback and must implement AlertDialogCallback, or the
            // cast fails; it forwards the answers back to onPositive and onNegative here.
            AlertDialogFragment.newInstance(fragment.getString(R.string.build_config__app_name),
                    fragment.getString(R.string.permission__location_disabled),
                    fragment.getString(R.string.settings), fragment.getString(R.string.dialog__cancel),
                    (AlertDialogFragment.AlertDialogCallback) fragment)
                    .show(fragmentManager, TAG_LOCATION_DISABLED);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onPositive(String tag, Serializable data) {
        if (TAG_LOCATION_DISABLED.equals(tag)) {
            // Only the location dialog is handled here; every other tag goes to the permission
            // helper.
            FireflyScanner.getBluetoothController().openLocationSettings(fragment.getActivity());
        } else {
            permissionHelper.onPositive(tag, data);
        }
    }

    public void onNegative(String tag, Serializable data) {
        // No negative answer is handled here: cancelling the location dialog is also passed to the
        // permission helper.
        permissionHelper.onNegative(tag, data);
    }
}
