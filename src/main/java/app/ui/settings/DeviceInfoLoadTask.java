/*
 * Looks up the stored record for a device by serial number, then hands the result, which may be
 * null, to presenter.runWhenReady as a ConnectedDeviceTitleTask that sets the title.
 */
package app.ui.settings;

import app.repository.BluetoothCallback;
import app.firefly.Firefly;

class DeviceInfoLoadTask implements Runnable {
  final SettingsPresenter presenter;
  final Firefly device;

  DeviceInfoLoadTask(SettingsPresenter presenter, Firefly device) {
    this.presenter = presenter;
    this.device = device;
  }

  @Override
  public void run() {
      BluetoothCallback record = presenter.repository.findBySerialNumber(device.getSerialNumber());
      presenter.runWhenReady(new ConnectedDeviceTitleTask(this, record));
  }
}
