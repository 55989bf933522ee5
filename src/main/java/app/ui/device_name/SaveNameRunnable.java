/*
 * Executor task that writes the name captured at click time under the presenter's serial, then
 * schedules SaveCompleteRunnable through runWhenReady.
 */
package app.ui.device_name;

class SaveNameRunnable implements Runnable {
  final DeviceNamePresenter presenter;
  final String name;

  SaveNameRunnable(DeviceNamePresenter presenter, String name) {
    this.presenter = presenter;
    this.name = name;
  }

  @Override public void run() {
    presenter.repository.saveName(presenter.deviceSerial, name);
    presenter.runWhenReady(new SaveCompleteRunnable(this));
  }
}
