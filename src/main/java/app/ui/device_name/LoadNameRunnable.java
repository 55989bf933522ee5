/*
 * Executor task that looks up the presenter's serial in the repository and hands any record found
 * to runWhenReady for display.
 */
package app.ui.device_name;

import app.repository.BluetoothCallback;

class LoadNameRunnable implements Runnable {
  final DeviceNamePresenter presenter;

  LoadNameRunnable(DeviceNamePresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void run() {
    BluetoothCallback record = presenter.repository.findBySerial(presenter.deviceSerial);
    // With no record found, the view is left as it is.
    if (record != null) presenter.runWhenReady(new ApplyLoadedNameRunnable(this, record));
  }
}
