/*
 * Connection callback for the refresher. It forwards each connection state change, along with the
 * RefreshCallback given to connect, to handleConnectionState. All other GATT callbacks keep
 * BluetoothGattCallback's default behaviour.
 */
package app.firefly.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

class GattCallbackImpl extends BluetoothGattCallback {

  final GattServiceRefresher refresher;
  final RefreshCallback callback;

  GattCallbackImpl(final GattServiceRefresher refresher, final RefreshCallback callback) {
    this.refresher = refresher;
    this.callback = callback;
  }

  @Override
  public void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                      final int newState) {
    super.onConnectionStateChange(gatt, status, newState);
    refresher.handleConnectionState(gatt, status, newState, callback);
  }
}
