package app.ui;

import app.device.Device;
import app.device.DeviceStateBroadcaster;

/**
 * Forwards every device state change to the fragment; all three events lead to the same full
 * redraw.
 */
class ActivationFragmentListener implements DeviceStateBroadcaster.DeviceStateListener {
  final ActivationFragment fragment;

  ActivationFragmentListener(ActivationFragment fragment) {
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
