/*
 * Reacts to device events for AppActivity. A close shows the no-device dialog only if newMode is
 * nonzero, pageIndex is 0 and Bluetooth is enabled; a disconnect dismisses the dialog, and an open
 * does nothing.
 */
package app.ui;

import app.firefly.Firefly;
import app.firefly.FireflyScanner;
import app.firefly.FireflyStateBroadcaster;

class AppActivityStateListener implements FireflyStateBroadcaster.FireflyStateListener {
  final AppActivity activity;

  AppActivityStateListener(AppActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onOpened(Firefly device) {
  }

  @Override
  public void onClosed(Firefly device, int newMode) {
    // A missing controller counts as disabled, so the dialog cannot show without one.
    final boolean bluetoothEnabled =
        (FireflyScanner.getBluetoothController() != null) ? FireflyScanner.getBluetoothController().isEnabled() : false;

    if ((newMode != 0) && (activity.pageIndex == 0) && bluetoothEnabled) {
      activity.showNoDeviceDetectedDialog(true);
    }
  }

  @Override
  public void onDisconnected(Firefly device) {
    activity.dismissNoDeviceDetectedDialog();
  }
}
