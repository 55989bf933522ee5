/*
 * Puts a title for the connected device on the settings view once DeviceInfoLoadTask has looked up
 * the device's stored record.
 */
package app.ui.settings;

import app.repository.BluetoothCallback;

class ConnectedDeviceTitleTask implements Runnable {
  final DeviceInfoLoadTask loader;
  final BluetoothCallback record;

  ConnectedDeviceTitleTask(DeviceInfoLoadTask loader, BluetoothCallback record) {
    this.loader = loader;
    this.record = record;
  }

  @Override
  public void run() {
    // Does nothing when getView() gives null, so no title is set while no view is attached.
    if(this.loader.presenter.getView() != null) {
      if(this.record == null) {
        loader.presenter.getView().setConnectedDevice(this.loader.device.getName());
      } else {
        String name = this.record.getName();
        // A null or empty stored name falls back to the record's default name; a missing record
        // uses the device's own name.
        if(name == null || name.isEmpty()) {
          name = this.record.getDefaultName();
        }

        this.loader.presenter.getView().setConnectedDevice(name);
      }
    }
  }
}
