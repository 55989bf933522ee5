/*
 * Final step of the refresh sequence, posted 10 s after the cache refresh: it closes the
 * refresher's GATT connection and then calls onSuccess on the callback.
 */
package app.firefly.ble;

import timber.log.Timber;

class CloseAndNotifyTask implements Runnable {

  final RefreshCallback callback;
  final GattServiceRefresher refresher;

  CloseAndNotifyTask(final GattServiceRefresher refresher, final RefreshCallback callback) {
    this.refresher = refresher;
    this.callback = callback;
  }

  @Override
  public void run() {
    Timber.tag("BluetoothServicesRefresher").d("Closing connection...");
    refresher.close();
    callback.onSuccess();
  }
}
