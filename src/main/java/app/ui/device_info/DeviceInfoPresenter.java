/*
 * Supplies everything the device info screen shows and handles its taps. On resume it clears the
 * static currentDevice, blanks the screen and registers DeviceInfoStateListener with
 * FireflyStateBroadcaster; on pause it unregisters it. For a connected device with a serial,
 * loadRegistration runs LoadDeviceInfoRunnable on the executor to look the device up in the
 * repository. showDeviceInfo then shows the stored name and, unless the record already says
 * registered, asks DeviceRegistrationApi, whose answer arrives in RegistrationStatusCallback.
 */
package app.ui.device_info;

import android.text.TextUtils;

import app.api.device_registration.DeviceRegistrationApi;
import app.repository.BluetoothCallback;
import app.repository.DeviceNameRepository;
import app.repository.DeviceRepositoryProvider;
import app.firefly.Firefly;
import app.firefly.FireflyStateBroadcaster;
import app.ui.common.AppState;
import app.ui.common.ViewPresenter;

import thefirefly.android.prod.R;

class DeviceInfoPresenter extends ViewPresenter<DeviceInfoView> {
    /**
     * Static, so shared by every presenter instance: LoadDeviceInfoRunnable writes it, and
     * DeviceInfoStateListener reads it to skip repeat updates for the same serial.
     */
    static BluetoothCallback currentDevice;
    private final FireflyStateBroadcaster.FireflyStateListener deviceListener;
    /**
     * In the code shown, only DeviceInfoStateListener.onDisconnected assigns it, so it is null
     * until that runs.
     */
    Firefly connectedDevice;
    final DeviceNameRepository deviceStore;
    private final DeviceRegistrationApi registrationClient;

    DeviceInfoPresenter() {
        this.deviceStore = DeviceRepositoryProvider.getInstance().getRepository();
        this.registrationClient = new DeviceRegistrationApi();
        this.deviceListener = new DeviceInfoStateListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FireflyStateBroadcaster.removeListener(this.deviceListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        currentDevice = null;
        // Blanking before the listener is added means its first event lands on a cleared screen;
        // showDevice calls getView() without a null check.
        showDevice(null);
        FireflyStateBroadcaster.addListener(this.deviceListener);
    }

    void onDeviceNameClick() {
        String serialNumber = this.connectedDevice.getSerialNumber();
        // With a null serial, no navigation happens.
        if (serialNumber != null) {
            navigate(AppState.SETTINGS_DEVICE_NAME, serialNumber);
        }
    }

    void onRegisterClick() {
        navigate(AppState.REGISTER_FORM);
    }

    void onSendLogClick() {
        navigate(AppState.SEND_LOGS);
    }

    void onSerialNumberLongClick() {
        if (this.connectedDevice != null) {
            String serialNumber = this.connectedDevice.getSerialNumber();
            if (serialNumber != null) {
                getView().copyToClipboard(serialNumber);
                getView().showSnackbar(R.string.copied_to_clipboard);
            }
        }
    }

    void onUpdateFirmwareClick() {
        navigate(AppState.UPDATE_FIRMWARE);
    }

    void showDevice(Firefly device) {
        if (device != null) {
            getView().setDeviceId("FIREFLY");
            getView().setSerialNumber(device.getSerialOrDefault());
            getView().setFirmwareVersion(device.getVersion());
        } else {
            getView().setDeviceId("");
            getView().setSerialNumber("");
            getView().setFirmwareVersion("");
        }
        // Runs for both branches; with null it takes the disconnected path in loadRegistration.
        loadRegistration(device);
    }

    @Override
    public void attachView(DeviceInfoView view) {
        super.attachView(view);
        getView().setAppVersion("2.1.5.13");
    }

    private void loadRegistration(Firefly device) {
        // Both spinners are reset first. A connected device with an empty serial returns with them
        // off and leaves name and registration untouched.
        getView().setDeviceNameLoading(false);
        getView().setRegisterLoading(false);
        // Example: a connected device with serial "ABC" turns both spinners on and queues the
        // lookup; a disconnected or null device clears the name, marks unregistered and disables
        // both rows.
        if (device != null && device.isConnected()) {
            String serial = device.getSerialNumber();
            if (!TextUtils.isEmpty(serial)) {
                getView().setDeviceNameLoading(true);
                getView().setRegisterLoading(true);
                this.executor.execute(new LoadDeviceInfoRunnable(this, serial));
            }
            return;
        }
        getView().setRegistered(false);
        getView().setDeviceName("");
        getView().setDeviceNameClickable(false);
        getView().setRegisterClickable(false);
    }

    void showDeviceInfo(BluetoothCallback device) {
        // A null record or a detached view changes nothing, so spinners turned on by
        // loadRegistration stay on.
        if (device != null && getView() != null) {
            getView().setDeviceNameLoading(false);
            getView().setDeviceName(device.getName());
            getView().setDeviceNameClickable(true);
            // A stored registered flag settles the state without calling DeviceRegistrationApi;
            // otherwise the register spinner keeps running until RegistrationStatusCallback
            // answers.
            if (device.isRegistered()) {
                getView().setRegisterLoading(false);
                getView().setRegistered(true);
                return;
            }
            this.registrationClient.checkRegistration(device.getSerial(), new RegistrationStatusCallback(this));
        }
    }
}
