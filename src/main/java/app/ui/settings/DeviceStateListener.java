/*
 * Forwards device state broadcasts to the settings presenter: opening, disconnecting and closing
 * each call renderState with the affected device, and the close state code is not used.
 */
package app.ui.settings;

import app.firefly.Firefly;
import app.firefly.FireflyStateBroadcaster;

class DeviceStateListener implements FireflyStateBroadcaster.FireflyStateListener {
  final SettingsPresenter presenter;

  DeviceStateListener(SettingsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onOpened(Firefly device) {
    this.presenter.renderState(device);
  }

  @Override
  public void onDisconnected(Firefly device) {
    this.presenter.renderState(device);
  }

  @Override
  public void onClosed(Firefly device, int state) {
    this.presenter.renderState(device);
  }
}
