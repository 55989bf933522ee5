/*
 * Forces a device's GATT service cache to be rebuilt through a timed sequence driven by connection
 * callbacks and main-looper posts. connect opens a direct connection, and once connected the link
 * is dropped after 1 s. After the disconnect, a further 1 s passes before the hidden refresh
 * method runs. Then, 10 s later, the connection is closed and onSuccess is called. A failing
 * status at any state change closes the connection instead. The failureReported flag limits
 * onFailure to one call per connect.
 */
package app.firefly.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.support.NoOp;
import timber.log.Timber;

import java.lang.reflect.Method;

/** Clears the internal cache and forces a refresh of the services from the remote device. */
public class GattServiceRefresher {

  /**
   * The connection that connect opened; close releases it and sets it back to null.
   */
  private BluetoothGatt gatt = null;
  /**
   * Volatile because it is read and written both from GATT callback threads and from tasks on the
   * main looper.
   */
  private volatile boolean failureReported = false;
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Invokes the hidden BluetoothGatt#refresh() method via reflection.
   */
  public static boolean refreshGattCache(final BluetoothGatt gatt) {
    boolean result = false;
    try {
      // If the method does not exist, getMethod throws NoSuchMethodException, which the catch
      // logs, and false is returned.
      final Method refresh = gatt.getClass().getMethod("refresh");
      if (refresh != null) {
        result = (Boolean) refresh.invoke(gatt); // (Method has boolean return value)
      } else {
        NoOp.noop();
      }
    } catch (Exception ex) {
      Timber.tag("BluetoothServicesRefresher")
          .e(ex, "An exception occurred while refreshing device");
    }
    return result;
  }

  /**
   * Resets the failure flag for this attempt. Passing false for autoConnect makes connectGatt try
   * a direct connection instead of waiting for the device to appear.
   */
  public void connect(final Context context, final String address, final RefreshCallback callback) {
    failureReported = false;
    final BluetoothManager bluetoothManager =
        (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
    final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

    gatt = device.connectGatt(
        context,
        false,
        new GattCallbackImpl(this, callback));
    NoOp.noop();
    // A null result from connectGatt means no callbacks will follow, so this is reported here as
    // the attempt's only failure.
    if (gatt == null && !failureReported) {
      callback.onFailure("refreshServices failed: gatt==null");
      failureReported = true;
    }
  }

  /**
   * A failing status reports at most one failure and closes the connection. On success, only the
   * connected and disconnected states start the next step, each after 1 s, and other states are
   * ignored.
   */
  final void handleConnectionState(final BluetoothGatt gatt,
                                   final int status,
                                   final int newState,
                                   final RefreshCallback callback) {
    if (status != BluetoothGatt.GATT_SUCCESS) {
      if (!failureReported) {
        callback.onFailure(
            "refreshServices failed: onConnectionStateChange() with status=" + status);
        failureReported = true;
      }
      handler.post(new CloseGattTask(this));
    } else {
      //noinspection SwitchStatementWithoutDefaultBranch
      switch (newState) {
        case BluetoothProfile.STATE_CONNECTED:
          Timber.tag("BluetoothServicesRefresher").d("Gatt connected. Disconnecting...");
          handler.postDelayed(new DisconnectGattTask(this, gatt), 1000L);
          break;
        case BluetoothProfile.STATE_DISCONNECTED:
          Timber.tag("BluetoothServicesRefresher")
              .d("Gatt disconnected. Refreshing cache...");
          handler.postDelayed(
              new RefreshAfterDisconnectTask(this, gatt, callback), 1000L);
          break;
      }
    }
  }

  /**
   * The close and onSuccess are scheduled 10 s later whether or not the refresh succeeded.
   */
  final void refreshThenClose(final BluetoothGatt gatt, final RefreshCallback callback) {
    if (!refreshGattCache(gatt) && !failureReported) {
      callback.onFailure("refreshDeviceCache() failed");
      failureReported = true;
    }
    handler.postDelayed(new CloseAndNotifyTask(this, callback), 10_000);
  }

  /**
   * Calling this again after the connection is released does nothing, because gatt is null by
   * then.
   */
  public void close() {
    if (gatt != null) {
      gatt.close();
      NoOp.noop();
      gatt = null;
    }
  }
}
