package app.ui.settings;

import app.repository.BluetoothCallback;

/**
 * Shows the connected device name once the presenter can run it; does nothing when no view is
 * attached.
 */
class ConnectedDeviceTitleTask implements Runnable {
  final DeviceInfoLoadTask loader;
  final BluetoothCallback state;

  ConnectedDeviceTitleTask(DeviceInfoLoadTask loader, BluetoothCallback state) {
    this.loader = loader;
    this.state = state;
  }

  @Override
  public void run() {
    if(this.loader.presenter.getView() != null) {
      // Without a stored entry the device's own name is used; an empty stored name falls back to
      // the default name.
      if(this.state == null) {
        loader.presenter.getView().setConnectedDevice(this.loader.device.getName2());
      } else {
        String name = this.state.getName();
        if(name == null || name.isEmpty()) {
          name = this.state.getDefaultName();
        }

        this.loader.presenter.getView().setConnectedDevice(name);
      }
    }
  }
}
