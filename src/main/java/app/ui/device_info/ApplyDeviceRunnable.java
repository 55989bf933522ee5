/*
 * Carries a repository lookup result from LoadDeviceInfoRunnable back to DeviceInfoPresenter,
 * which accepts it through runWhenReady. run passes the result to showDeviceInfo, which ignores a
 * null result.
 */
package app.ui.device_info;

import app.repository.BluetoothCallback;

class ApplyDeviceRunnable implements Runnable {
    final BluetoothCallback info;
    final LoadDeviceInfoRunnable loader;

    ApplyDeviceRunnable(LoadDeviceInfoRunnable loadDeviceInfoRunnable, BluetoothCallback deviceSettings) {
        this.loader = loadDeviceInfoRunnable;
        this.info = deviceSettings;
    }

    @Override
    public void run() {
        this.loader.presenter.showDeviceInfo(this.info);
    }
}
