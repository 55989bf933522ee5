package app.firefly;

import android.bluetooth.BluetoothGatt;

/**
 * Runnable used to discover remote services using the GATT API.
 */
class DiscoverServicesTask implements Runnable {
    final FireflyConnection connection;
    final BluetoothGatt gatt;

    DiscoverServicesTask(FireflyConnection connection, BluetoothGatt gatt) {
        this.connection = connection;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        // The result comes back asynchronously through the GATT callback, not as the boolean
        // return value.
        gatt.discoverServices();
    }
}
