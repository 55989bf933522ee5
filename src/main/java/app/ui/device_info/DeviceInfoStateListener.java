/*
 * Passes FireflyStateBroadcaster events to DeviceInfoPresenter: onClosed blanks the screen,
 * onDisconnected stores and shows the given device unless currentDevice already has its serial,
 * and onOpened does nothing.
 */
package app.ui.device_info;

import app.firefly.Firefly;
import app.firefly.FireflyStateBroadcaster;

class DeviceInfoStateListener implements FireflyStateBroadcaster.FireflyStateListener {
    final DeviceInfoPresenter presenter;

    DeviceInfoStateListener(DeviceInfoPresenter deviceInfoPresenter) {
        this.presenter = deviceInfoPresenter;
    }

    @Override
    public void onClosed(Firefly device, int reason) {
        this.presenter.showDevice(null);
    }

    @Override
    public void onDisconnected(Firefly newDevice) {
        // Example: if currentDevice has serial "A" and the device reports "A", this returns early;
        // a null device gives null, which never matches, so the screen is blanked.
        String lastId = newDevice != null ? newDevice.getSerialOrDefault() : null;
        if (DeviceInfoPresenter.currentDevice != null && DeviceInfoPresenter.currentDevice.getSerial().equals(lastId)) {
            return;
        }
        this.presenter.connectedDevice = newDevice;
        this.presenter.showDevice(newDevice);
    }

    @Override
    public void onOpened(Firefly device) {
    }
}
