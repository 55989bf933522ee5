/*
 * Runs through the presenter's executor for one serial. It looks the serial up in the device
 * repository, stores the result in the static currentDevice, then hands it through runWhenReady to
 * ApplyDeviceRunnable, which calls showDeviceInfo.
 */
package app.ui.device_info;

import app.repository.BluetoothCallback;

class LoadDeviceInfoRunnable implements Runnable {
    final DeviceInfoPresenter presenter;
    final String serialKey;

    LoadDeviceInfoRunnable(DeviceInfoPresenter deviceInfoPresenter, String serial) {
        this.presenter = deviceInfoPresenter;
        this.serialKey = serial;
    }

    @Override
    public void run() {
        BluetoothCallback info = this.presenter.deviceStore.find(this.serialKey);
        DeviceInfoPresenter.currentDevice = info;
        this.presenter.runWhenReady(new ApplyDeviceRunnable(this, info));
    }
}
