package app.ui;

import app.device.Device;
import app.device.DeviceScanner;
import app.device.DeviceStateBroadcaster;

/**
 * Listens for device events to open or close the no-device dialog on the activity.
 */
class AppActivityStateListener implements DeviceStateBroadcaster.DeviceStateListener {
  final AppActivity activity;

  AppActivityStateListener(AppActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDeviceReady(Device device) {
  }

  @Override
  public void onModeChanged(Device device, int newMode) {
    // A missing Bluetooth controller counts as disabled.
    final boolean bluetoothEnabled =
        (DeviceScanner.getBluetoothController() != null) ? DeviceScanner.getBluetoothController().isEnabled() : false;

    // The dialog opens only for a nonzero mode while pageIndex is 0 and Bluetooth is on.
    if ((newMode != 0) && (activity.pageIndex == 0) && bluetoothEnabled) {
      activity.showNoDeviceDetectedDialog(true);
    }
  }

  @Override
  public void onDeviceDisconnected(Device device) {
    activity.dismissNoDeviceDetectedDialog();
  }
}
