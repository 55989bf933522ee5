package app.ui.connect;

import app.firefly.Firefly;
import app.firefly.FireflyManager;

/**
 * Marks the presenter busy and in progress, refreshes the list, then starts
 * connecting.
 */
class EnableBluetoothRunnable implements Runnable {

    final ConnectPresenter presenter;
    final Firefly client;

    EnableBluetoothRunnable(ConnectPresenter presenter, Firefly client) {
        this.presenter = presenter;
        this.client = client;
    }

    @Override public void run() {
        presenter.beginBusy(0);
        presenter.setInProgress(true);
        presenter.refreshDeviceList();
        FireflyManager.connect(client);
        // Set after connect is issued, so the presenter waits for its result.
        presenter.awaitingConnection = true;
    }
}
