/*
 * Posts a record's name to the presenter's view; LoadNameRunnable schedules it through
 * runWhenReady once its repository lookup finds a record.
 */
package app.ui.device_name;

import app.repository.BluetoothCallback;

class ApplyLoadedNameRunnable implements Runnable {
  final LoadNameRunnable loader;
  final BluetoothCallback record;

  ApplyLoadedNameRunnable(LoadNameRunnable loader, BluetoothCallback record) {
    this.loader = loader;
    this.record = record;
  }

  @Override public void run() {
    loader.presenter.displayName(record.getName());
  }
}
