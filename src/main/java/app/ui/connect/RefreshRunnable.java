/*
 * Runnable that makes the owning task's presenter reload the device list.
 */
package app.ui.connect;

class RefreshRunnable implements Runnable {
    final LoadDevicesTask owner;

    RefreshRunnable(LoadDevicesTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.presenter.refreshDeviceList();
    }
}
