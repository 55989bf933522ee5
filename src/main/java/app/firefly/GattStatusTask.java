package app.firefly;

import android.bluetooth.BluetoothGatt;

/**
 * Runnable used receive a status code from the bluetooth stack for a given gatt.
 */
class GattStatusTask implements Runnable {
    final FireflyConnection connection;
    final BluetoothGatt gatt;
    final int status;

    GattStatusTask(FireflyConnection connection, BluetoothGatt gatt, int status) {
        this.connection = connection;
        this.gatt = gatt;
        this.status = status;
    }


    @Override
    public void run() {
        // Handling goes to FireflyStatus through the connection's status object for this gatt.
        FireflyStatus.handleGattStatus(connection.fireflyStatus, gatt, status);

    }
}
