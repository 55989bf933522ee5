package app.ui;

import app.firefly.Firefly;
import app.firefly.FireflyStateBroadcaster;

/**
 * Refreshes the calibration screen for the device on every connect, disconnect and progress event.
 */
class CalibrationUpdateListener
  implements FireflyStateBroadcaster.FireflyStateListener
{
  final SettingsCalibrationFragment fragment;
  
  CalibrationUpdateListener(SettingsCalibrationFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onDeviceConnected(Firefly device)
  {
    SettingsCalibrationFragment.access$1400(fragment, device);
  }
  
  @Override
  public void onDeviceDisconnected(Firefly device)
  {
    SettingsCalibrationFragment.access$1400(fragment, device);
  }
  
  @Override
  public void onDeviceProgress(Firefly device, int progress)
  {
    SettingsCalibrationFragment.access$1400(fragment, device);
  }
}
