package app.firefly;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

/**
 * GATT callback of one connection attempt. Every event is handed to the main thread, where
 * {@link FireflyStatus} keeps its state.
 */
class FireflyConnection extends BluetoothGattCallback {

    final FireflyStatus fireflyStatus;
    private final Handler handler = new Handler(Looper.getMainLooper());

    FireflyConnection(FireflyStatus fireflyStatus) {
        this.fireflyStatus = fireflyStatus;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Services are discovered only after a successful connect, and on the main thread.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            handler.post(new DiscoverServicesTask(this, gatt));
        } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
            // The status is closed first, with the GATT status as the close reason; then the cache
            // is refreshed if needed and the connected device dropped.
            handler.post(new GattStatusTask(this, gatt, status));
            // Handler tasks run in posting order, so this runs after the status has been closed.
            handler.post(new CacheRefreshTask(this, status, gatt));
        }
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        // The status is passed through. FireflyStatus closes the connection when discovery failed.
        handler.post(() -> fireflyStatus.enableNotifications(gatt, status));
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                  final int status) {
        // Any descriptor write is taken as the RX notification switch, since that is the only
        // descriptor written.
        handler.post(() -> fireflyStatus.onNotificationsEnabled(gatt, status));
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        // Notifications from any other characteristic are dropped.
        if (UartChannel.RX.uuid.equals(characteristic.getUuid())) {
            // Copied now: the characteristic's value changes with the next notification.
            final byte[] answer = characteristic.getValue().clone();
            handler.post(() -> fireflyStatus.onAnswer(gatt, answer));
        }
    }
}
