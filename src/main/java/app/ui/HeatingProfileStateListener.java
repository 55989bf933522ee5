package app.ui;

import app.device.Device;
import app.device.DeviceStateBroadcaster;

/**
 * Every device event makes the fragment redraw its full option list from the device passed in.
 */
class HeatingProfileStateListener implements DeviceStateBroadcaster.DeviceStateListener {
  final HeatingProfileOldFragment fragment;

  HeatingProfileStateListener(HeatingProfileOldFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDeviceReady(Device fb) {
    fragment.updateConnectionStatus(fb);
  }

  @Override
  public void onDeviceDisconnected(Device fb) {
    fragment.updateConnectionStatus(fb);
  }

  @Override
  public void onModeChanged(Device fb, int newMode) {
    fragment.updateConnectionStatus(fb);
  }
}
