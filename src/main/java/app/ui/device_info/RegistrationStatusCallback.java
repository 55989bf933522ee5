/*
 * Takes DeviceRegistrationApi's answer for showDeviceInfo and updates the register row only while
 * a view is attached. Success stops the spinner and shows the returned state; an error stops it
 * and marks the device unregistered.
 */
package app.ui.device_info;

import app.async.Callback;

class RegistrationStatusCallback implements Callback<Boolean> {
    final DeviceInfoPresenter presenter;

    RegistrationStatusCallback(DeviceInfoPresenter deviceInfoPresenter) {
        this.presenter = deviceInfoPresenter;
    }

    @Override
    public void onSuccess(Boolean registered) {
        if (this.presenter.getView() != null) {
            this.presenter.getView().setRegisterLoading(false);
            this.presenter.getView().setRegistered(registered.booleanValue());
        }
    }

    @Override
    public void onError(int code, String errorResponse) {
        if (this.presenter.getView() != null) {
            this.presenter.getView().setRegisterLoading(false);
            this.presenter.getView().setRegistered(false);
            // Must come after setRegistered(false), which would otherwise leave the row clickable.
            this.presenter.getView().setRegisterClickable(false);
        }
    }
}
