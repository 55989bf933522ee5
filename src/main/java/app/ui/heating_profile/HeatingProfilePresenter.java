/*
 * Keeps the heating profile screen in step with the connected device. Device state reaches
 * handleFireflyState through the state listener, which copies and sorts the device's profile
 * readings, sizes the bar to them and shows the profile matching the device's code, or the closest
 * one by temperature. User selections come in through selectProfile and are written with
 * sendSelectedProfile, and the awaitingState and suppressUpdates flags decide which later state
 * updates are applied. onResume and onPause register and remove the listener and the firmware
 * receiver in pairs.
 */
package app.ui.heating_profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.update.CheckForLatestFirmwareVersionService;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyScanner;
import app.firefly.FireflyStateBroadcaster;
import app.firefly.HeatingProfile;
import app.firefly.ResultCallback;
import app.support.AppUtils;
import app.support.NetworkUtils;
import app.ui.common.AppState;
import app.ui.common.ViewPresenter;

import app.base.BaseApplication;
import app.util.PreferenceUtil;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;

import thefirefly.android.prod.R;

class HeatingProfilePresenter extends ViewPresenter<HeatingProfileView> {

    /**
     * Set only when a connected device with a battery reading arrives; sendSelectedProfile,
     * updateDimmed and selectNearestProfile read it and need it non-null.
     */
    private Firefly firefly;
    private ArrayList<HeatingProfile> profiles;
    private HeatingProfile selectedProfile;

    /**
     * True from a write until the next state update, which is applied only if the device reports
     * the code just written.
     */
    private boolean awaitingState = false;
    private boolean suppressUpdates = false;

    void sendSelectedProfile() {
        firefly.setProfileByte(selectedProfile.getCode(), writeListener);
        awaitingState = true;
    }


    @Override
    public void onResume() {
        if (!FireflyManager.isConnected()) {
            Log.w("BTREQ", "0 HeatingProfilePresenter openScreen(AppState.CONNECT_DEVICE_GUIDE);");
            navigate(AppState.CONNECT_DEVICE_GUIDE);
        }
        // Passing null disables the controls until the listener delivers a usable device state.
        handleFireflyState(null);

        FireflyStateBroadcaster.addListener(stateListener);

        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(firmwareReceiver,
                new IntentFilter("firmware_latest_versions_received"));
    }

    @Override
    public void onPause() {
        FireflyStateBroadcaster.removeListener(stateListener);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(firmwareReceiver);
    }

    private void updateDimmed() {
        // Dimmed means the shown profile is not yet the one the device reports, for example while
        // dragging before a write.
        getView().setDimmed(firefly.getCode() != selectedProfile.getCode());
    }

    private void updateProfileTitle(int currentProfileValue) {
        int profileTitleIndex = 0;

        // Bands of 30 degrees starting at 299: 298 gives title 0, 299 gives 1, 400 gives 4, and
        // 449 or above gives 6.
        if (currentProfileValue < 299) {
            profileTitleIndex = 0;
        }
        else if (currentProfileValue < 329) {
            profileTitleIndex = 1;
        }
        else if (currentProfileValue < 359) {
            profileTitleIndex = 2;
        }
        else if (currentProfileValue < 389) {
            profileTitleIndex = 3;
        }
        else if (currentProfileValue < 419) {
            profileTitleIndex = 4;
        }
        else if (currentProfileValue < 449) {
            profileTitleIndex = 5;
        }
        else {
            profileTitleIndex = 6;
        }

        getView().showProfileTitle(profileTitleIndex);
    }

    void selectProfile(int index) {
        // Ignored until a device state has filled the list; the index is a bar position, which
        // matches the sorted list because the bar's maximum is its size minus one.
        if (profiles != null) {
            selectedProfile = profiles.get(index);
            updateDimmed();
            updateProfileTitle(selectedProfile.getFahrenheit());
            // The bar change this causes reaches the fragment with fromUser false, so it does not
            // loop back here.
            getView().setProgress(index);
            showProfile(selectedProfile);
        }
    }

    /**
     * Returns the first profile with the code, or null when none has it; findProfileByValue does
     * the same for a Fahrenheit value.
     */
    private HeatingProfile findProfileByCode(int code) {
        for (HeatingProfile profile : profiles) {
            if (profile.getCode() == code) {
                return profile;
            }
        }

        return null;
    }

    private HeatingProfile findProfileByValue(int value) {
           for (HeatingProfile profile : profiles) {
               if (profile.getFahrenheit() == value) {
                   return profile;
               }
           }

           return null;
       }

    private void handleFireflyState(Firefly newFirefly) {
        // On an unusable state the controls go off and the previous device and profiles are kept.
        if (newFirefly == null || !newFirefly.isConnected() || !newFirefly.hasBatteryReading()) {
            getView().setControlsEnabled(false);
            return;
        }

        this.firefly = newFirefly;
        getView().setControlsEnabled(true);

        // A sorted copy, so bar positions line up with list indexes without reordering the
        // device's own list.
        profiles = new ArrayList<>(newFirefly.getReadings());
        Collections.sort(profiles, HeatingProfile.comparator());

        getView().setMaxProgress(profiles.size() - 1);

        final int code = firefly.getCode();

        // A code of 0 selects the profile at 400 Fahrenheit and writes it without updating the
        // view, which follows the state update that answers the write. Without a 400 profile, the
        // lookup below runs with code 0.
        if (code == 0) {
            HeatingProfile normalProfile = findProfileByValue(400);
            if (normalProfile != null) {
                selectedProfile = normalProfile;
                sendSelectedProfile();
                return;
            }
        }
        selectedProfile = findProfileByCode(code);


        if (selectedProfile != null) {
            updateDimmed();
            getView().setProgress(profiles.indexOf(selectedProfile));
            showProfile(selectedProfile);
            updateProfileTitle(selectedProfile.getFahrenheit());

            return;
        }

        // No profile has the device's code, so the nearest by temperature is shown instead.
        selectNearestProfile();
    }

    private void selectNearestProfile() {
        final int targetTemperature = firefly.getPowerLevel().getLimit();

        // The first profile is taken unless its difference is 10000 or more.
        int minimumDifference = 10000;

        for (int i = 0; i < profiles.size(); i++) {
            int difference = Math.abs(profiles.get(i).getFahrenheit() - targetTemperature);
            // The loop stops at the first difference that does not shrink, which finds the closest
            // only when the list is ordered by temperature. With 350, 380 and 410 and a target of
            // 390 the differences are 40, 10 and 20, so it stops at 410 and keeps 380; on a tie
            // the earlier profile stays.
            if (difference < minimumDifference) {
                minimumDifference = difference;
                selectedProfile = profiles.get(i);
            }
            else {
                break;
            }
        }

        if (selectedProfile != null) {
            getView().setDimmed(true);
            showProfile(selectedProfile);
            getView().setProgress(profiles.indexOf(selectedProfile));
        }
    }

    private void showProfile(HeatingProfile profile) {
        // The unit preference is read on each call, so a change shows at the next display.
        if (PreferenceUtil.getBoolean(R.string.IS_CELSIUS_SELECTED))
            getView().showCelsius(profile.getCelsius());
        else
            getView().showFahrenheit(profile.getFahrenheit());
    }

    private final FireflyStateBroadcaster.FireflyStateListener stateListener = new StateListener();

    private class StateListener implements FireflyStateBroadcaster.FireflyStateListener {
        @Override
        public void onOpened(Firefly firefly) {
            Timber.d("onOpen");
            // Runs each time a device opens; the receiver registered in onResume handles the
            // firmware version broadcast.
            CheckForLatestFirmwareVersionService.start(BaseApplication.getAppContext());
        }

        @Override
        public void onDisconnected(Firefly firefly) {
            // While the user drags, device updates are skipped so they do not move the bar under
            // the finger.
            if (suppressUpdates) {
                return;
            }

            if (awaitingState) {
                awaitingState = false;
                int code = firefly.getCode();
                // An update with another code is dropped so the display does not jump back before
                // the written profile takes effect; only the first update after a write is
                // filtered.
                if (selectedProfile.getCode() == code) {
                    handleFireflyState(firefly);
                }
                return;
            }

            handleFireflyState(firefly);
        }

        @Override
        public void onClosed(Firefly firefly, int reason) {
            Timber.d("HeatingProfilePresenter", "onClose");

            Log.w("BTREQ", "1 HeatingProfilePresenter FireflyState.Listener.onClose() for firefly: " + firefly);

            Log.w("BTREQ", "1 HeatingProfilePresenter openScreen(AppState.CONNECT_DEVICE_GUIDE);");

            boolean isBluetoothEnabled = FireflyScanner.getBluetoothController().isEnabled();

            Log.w("BTREQ", "1 HeatingProfilePresenter FireflyState.Listener.onClose() && isBluetoothEnabled = " + isBluetoothEnabled);

            // The connect guide opens only when Bluetooth is on, so turning Bluetooth off leaves
            // this screen in place, with its controls off.
            if (isBluetoothEnabled) {
                navigate(AppState.CONNECT_DEVICE_GUIDE);
            }

            HeatingProfileView view = getView();
            // The view may already be gone when the device closes, so it is checked before use.
            if (view != null) {
                view.setControlsEnabled(false);
            }

        }
    }

    private final ResultCallback writeListener = new ProfileWriteListener();

    private class ProfileWriteListener implements ResultCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onResult(boolean success) {
            HeatingProfileView view = getView();
            if (view != null) {
                view.showSettingFailure();
            }
        }
    }

    void setSuppressUpdates(boolean suppressUpdates) {
        this.suppressUpdates = suppressUpdates;
    }

    private class FirmwareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens the firmware update screen only when a device is known, its firmware is
            // outdated and a network is available.
            if (firefly != null && AppUtils.isOutdatedFirmware(firefly.getVersion()) &&
                    NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
                navigate(AppState.UPDATE_FIRMWARE_AUTOSTART);
            }
        }
    }

    private final BroadcastReceiver firmwareReceiver = new FirmwareReceiver();
}
