package app.firefly;

import android.bluetooth.BluetoothGatt;

import app.firefly.ble.GattServiceRefresher;
import timber.log.Timber;

/**
 * Runnable used receive a status code from the bluetooth stack and refresh the cache if needed
 */
class CacheRefreshTask implements Runnable {
    final FireflyConnection connection;
    final int status;
    final BluetoothGatt gatt;

    CacheRefreshTask(FireflyConnection connection, int status, BluetoothGatt gatt) {
        this.connection = connection;
        this.status = status;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        // these status codes trigger a gatt cache refresh
        if(status == 8 || status == 22 || status == 257) {
            Timber.tag("FireflyConnection").d("refreshDeviceCache() call from FireflyConnection.onConnectionStateChange() gatt=" + gatt.toString() + " status=" + status);
            GattServiceRefresher.refreshGattCache(gatt);
        }
        // The connection is always closed afterwards, whether or not a refresh ran, without asking
        // the device to disconnect.
        FireflyManager.close(false);
    }
}
