/*
 * Holds the device serial and the name repository, runs loads and saves as tasks on the inherited
 * executor, and reports results back to the attached view.
 */
package app.ui.device_name;

import app.repository.DeviceNameRepository;
import app.repository.DeviceRepositoryProvider;
import app.ui.common.ViewPresenter;

class DeviceNamePresenter extends ViewPresenter<DeviceNameView> {
  DeviceNameRepository repository = DeviceRepositoryProvider.getInstance().getDeviceNameRepository();
  String deviceSerial;

  private void loadDeviceName() {
    executor.execute(new LoadNameRunnable(this));
  }

  void saveDeviceName() {
    String name = getView().getDeviceName();
    executor.execute(new SaveNameRunnable(this, name));
  }

  void enterEditMode() {
    getView().showEditMode();
  }

  void displayName(String deviceName) {
    getView().showDeviceName(deviceName);
  }

  void setDeviceSerial(String deviceSerial) {
    this.deviceSerial = deviceSerial;
  }

  /**
   * Loading starts on every attach, so the serial must be set before the view is attached.
   */
  @Override public void attachView(DeviceNameView view) {
    super.attachView(view);
    loadDeviceName();
  }
}
