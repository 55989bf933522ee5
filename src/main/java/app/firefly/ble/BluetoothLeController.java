/*
 * Wraps a possibly null BluetoothAdapter for LE scanning. It also handles the system request to
 * turn Bluetooth on and the check for whether location services are off. Instances come only from
 * BluetoothLeHolder, which gives the controller the application context. The scan, stop and
 * discovery methods all check for a missing adapter and return false rather than throw. Bluetooth
 * on/off results from the enable request reach registered listeners through onActivityResult.
 */
package app.firefly.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.provider.Settings;

import app.support.NoOp;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothLeController {

  /**
   * Plain list with no thread safety, notified only from onActivityResult.
   */
  private List<BluetoothStateListener> listeners = new ArrayList<>();

  /**
   * The request code 3829 must match the one checked in onActivityResult, or the result is never
   * passed on to listeners.
   */
  public static void requestBluetoothEnable(
      final Activity context) {
    Timber.tag("BluetoothLe21Controller").d("askUserToEnableBluetooth");
    final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    context.startActivityForResult(enableIntent, 3829);
  }

  private final BluetoothAdapter adapter;
  private final Context context;

  public void removeListener(final BluetoothStateListener listener) {
    listeners.remove(listener);
  }

  /**
   * Below API 23, scanning is treated as not needing location, so this returns false. From API 23,
   * it returns true only when both the network and GPS providers are off.
   */
  public boolean isLocationDisabled() {
    final LocationManager locationService =
        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    boolean scanNeedsLocation = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      scanNeedsLocation = true;
    }
    final boolean locationEnabled =
        locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationService
            .isProviderEnabled(LocationManager.GPS_PROVIDER);
    return scanNeedsLocation && !locationEnabled;
  }

  /**
   * The adapter is null on hardware without Bluetooth, which is why every adapter use below is
   * guarded.
   */
  private BluetoothLeController(final BluetoothAdapter adapter,
                                final Context context) {
    this.adapter = adapter;
    this.context = context;
  }

  /**
   * Returns false when there is no adapter, or when getBluetoothLeScanner gives null, as it does
   * while Bluetooth is off.
   */
  public boolean stopScan(final ScanCallback scanCallback) {
    BluetoothLeScanner scanner = null;
    if (adapter != null) {
      scanner = adapter.getBluetoothLeScanner();
    }
    if (scanner == null) {
      return false;
    }
    NoOp.noop();
    scanner.stopScan(scanCallback);
    return true;
  }

  /**
   * Returns false for a null result, a null scan record or an advertisement without a service UUID
   * list. The UUID is wrapped in ParcelUuid because the record lists ParcelUuid values.
   */
  public static boolean hasService(final ScanResult result,
                                   final UUID serviceUUID) {
    boolean hasService = false;
    NoOp.noop();
    if (result != null) {
      if (result.getScanRecord() != null) {
        if (result.getScanRecord().getServiceUuids() != null) {
          hasService = result.getScanRecord().getServiceUuids()
              .contains(new ParcelUuid(serviceUUID));
        }
      }
    }
    return hasService;
  }

  public boolean isEnabled() {
    NoOp.noop();
    boolean enabled;
    if (adapter != null && adapter.isEnabled()) {
      enabled = true;
    } else {
      enabled = false;
    }
    Timber.tag("BluetoothLe21Controller").d("bluetooth is enabled: " + enabled);
    return enabled;
  }

  /**
   * Results with any other request code are ignored. Any result code other than RESULT_OK,
   * including cancellation, is reported to listeners as false.
   */
  public void onActivityResult(final int requestCode,
                               final int resultCode,
                               final Intent data) {
    if (requestCode == 3829) {
      final boolean isEnabled;
      if (resultCode == Activity.RESULT_OK) {
        // Bluetooth has been enabled
        isEnabled = true;
      } else {
        // RESULT_CANCELED as user refused or failed
        isEnabled = false;
      }
      Timber.tag("BluetoothLe21Controller").d(
          "onActivityResult, " + "Permission to enable Bluetooth allowed: " + isEnabled);
      for (int i = 0; i < listeners.size(); i++) {
        listeners.get(i).onBluetoothStateChanged(isEnabled);
      }
    }
  }

  public void openLocationSettings(Activity activity) {
    if (activity == null) {
      return;
    }
    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
  }

  public void addListener(final BluetoothStateListener listener) {
    listeners.add(listener);
  }

  public interface BluetoothStateListener {

    void onBluetoothStateChanged(boolean isEnabled);
  }

  /**
   * Like stopScan, a null adapter returns false. A null filter means every advertiser is reported.
   */
  public boolean startScan(final ScanCallback scanCallback) {
    final BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
    if (scanner == null) {
      return false;
    }
    NoOp.noop();
    // Low-latency mode scans at the highest duty cycle, which shortens the time until a device is
    // first found.
    final ScanSettings settings =
        new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build();
    scanner.startScan(null, settings, scanCallback);
    return true;
  }

  /**
   * Cancels classic Bluetooth discovery, which is separate from the LE scan that stopScan ends;
   * returns false with no adapter.
   */
  public boolean stopDiscovery() {
    boolean result = false;
    NoOp.noop();
    if (adapter != null) {
      result = adapter.cancelDiscovery();
    }
    return result;
  }

  /**
   * Resolves the adapter from the activity's BluetoothManager and keeps a reference to the
   * activity alongside the controller.
   */
  public static class BluetoothLeHolder {

    final Activity activity;
    final BluetoothLeController controller;

    public BluetoothLeHolder(final Activity activity) {
      this.activity = activity;
      final BluetoothManager manager =
          (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
      this.controller = new BluetoothLeController(manager.getAdapter(),
          activity.getApplicationContext());
    }

    public BluetoothLeController getController() {
      return controller;
    }
  }
}
