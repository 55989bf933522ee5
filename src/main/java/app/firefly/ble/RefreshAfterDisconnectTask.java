/*
 * Posted one second after the refresher's connection reports disconnected; it runs the cache
 * refresh and schedules the close that follows it.
 */
package app.firefly.ble;

import android.bluetooth.BluetoothGatt;

class RefreshAfterDisconnectTask implements Runnable {

  final BluetoothGatt gatt;
  final RefreshCallback callback;
  final GattServiceRefresher refresher;

  RefreshAfterDisconnectTask(final GattServiceRefresher refresher, final BluetoothGatt gatt,
                             final RefreshCallback callback) {
    this.refresher = refresher;
    this.gatt = gatt;
    this.callback = callback;
  }

  @Override
  public void run() {
    refresher.refreshThenClose(gatt, callback);
  }
}
