/*
 * Reads every stored record into a new device-name to stored-name map, swaps it into the
 * presenter, then requests a list rebuild when ready.
 */
package app.ui.connect;

import app.repository.BluetoothCallback;

import java.util.HashMap;
import java.util.Map;

class LoadDevicesTask implements Runnable {

    final ConnectPresenter presenter;

    LoadDevicesTask(ConnectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        Map<String, String> local = new HashMap<>();
        for (BluetoothCallback record : this.presenter.deviceSource.getAll()) {
            // When a device name repeats, the last record's name is kept.
            local.put(record.getDeviceName(), record.getName());
        }
        this.presenter.displayNames = local;
        this.presenter.runWhenReady(new RefreshRunnable(this));
    }
}
