package app.ui.common;

import app.api.device_registration.DeviceRegistrationApi;
import app.async.Callback;
import app.repository.BluetoothCallback;
import app.repository.DeviceNameRepository;
import app.repository.DeviceRepositoryProvider;

/**
 * Decides, once a device is connected, whether to prompt for its registration. A device whose
 * stored record says registered gets no prompt; for any other the vendor API is asked, its answer
 * is stored, and an unregistered device gets the prompt. Without an answer there is no prompt.
 */
public class SyncManager {

    /**
     * Static: one registration check at a time across all instances.
     */
    private static boolean busy = false;

    public static boolean isBusy() {
        return busy;
    }

    public void startLoad(String serial, SyncResultCallback callback) {
        DeviceNameRepository repository = DeviceRepositoryProvider.get().getRepository();
        BluetoothCallback device = repository.find(serial);
        // Only a stored record saying registered skips the request; no record or an unregistered
        // one asks again.
        if (device != null && device.isRegistered()) {
            callback.onResult(false);
            return;
        }
        // Set only on the request path; both callback paths clear it.
        busy = true;
        new DeviceRegistrationApi().checkRegistration(serial,
                new RegistrationStatusCallback(repository, serial, callback));
    }

    public interface SyncResultCallback {

        /**
         * @param showRegister whether to prompt for the device's registration
         */
        void onResult(boolean showRegister);
    }

    private static class RegistrationStatusCallback implements Callback<Boolean> {

        final DeviceNameRepository repository;
        final String serial;
        final SyncResultCallback callback;

        RegistrationStatusCallback(DeviceNameRepository repository, String serial,
                                   SyncResultCallback callback) {
            this.repository = repository;
            this.serial = serial;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Boolean registered) {
            // Cleared before calling back, so the callback may start another check.
            busy = false;
            // Storing the answer lets a later connect of a registered device skip the request.
            repository.saveRegistered(serial, registered);
            callback.onResult(!registered);
        }

        @Override
        public void onError(int status, String message) {
            busy = false;
            // A failure never prompts and stores nothing, so the next connect asks again.
            callback.onResult(false);
        }
    }
}
