/*
 * Runnable that asks the presenter's device source to select the callback given to the
 * constructor.
 */
package app.ui.connect;

import app.repository.BluetoothCallback;

class SelectDeviceRunnable implements Runnable {

    final ConnectPresenter presenter;
    final BluetoothCallback device;

    SelectDeviceRunnable(ConnectPresenter presenter, BluetoothCallback device) {
        this.presenter = presenter;
        this.device = device;
    }

    @Override
    public void run() {
        // Reads deviceSource when run, not when built, so it uses the source the presenter has at
        // that time.
        presenter.deviceSource.select(device);
    }
}
