/*
 * Posted one second after the refresher's connection comes up; disconnecting produces the
 * disconnected state change that starts the cache refresh.
 */
package app.firefly.ble;

import android.bluetooth.BluetoothGatt;

import app.support.NoOp;

class DisconnectGattTask implements Runnable {

  final BluetoothGatt gatt;
  final GattServiceRefresher refresher;

  DisconnectGattTask(final GattServiceRefresher refresher, final BluetoothGatt gatt) {
    this.refresher = refresher;
    this.gatt = gatt;
  }

  @Override
  public void run() {
    NoOp.noop();
    gatt.disconnect();
  }
}
