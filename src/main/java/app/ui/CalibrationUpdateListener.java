/*
 * Makes the calibration fragment refresh from the device named in each state broadcast, whether it
 * opened, disconnected or closed.
 */
package app.ui;

import app.firefly.Firefly;
import app.firefly.FireflyStateBroadcaster;

class CalibrationUpdateListener
  implements FireflyStateBroadcaster.FireflyStateListener
{
  final SettingsCalibrationFragment fragment;
  
  CalibrationUpdateListener(SettingsCalibrationFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onOpened(Firefly device)
  {
    fragment.updateFromDevice(device);
  }
  
  @Override
  public void onDisconnected(Firefly device)
  {
    fragment.updateFromDevice(device);
  }
  
  @Override
  public void onClosed(Firefly device, int progress)
  {
    // The close progress is not passed on; the fragment receives only the device, as in the other
    // two callbacks.
    fragment.updateFromDevice(device);
  }
}
