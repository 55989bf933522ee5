package app.ui.firmware_update;

import app.firefly.Firefly;
import app.firefly.FireflyStateBroadcaster;

class FirmwareUpdateListener implements FireflyStateBroadcaster.FireflyStateListener {
  final FirmwareUpdatePresenter presenter;

  FirmwareUpdateListener(FirmwareUpdatePresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * While rebooting, the first device reported is kept, the pending reboot task is cancelled and the
   * presenter advances instead of processing the device.
   */
  @Override public void onOpened(Firefly device) {
    if (presenter.state == FirmwareUpdatePresenter.STATE_REBOOTING) {
      if (presenter.device == null) {
        presenter.device = device;
      }
      presenter.uiHandler.removeCallbacks(presenter.rebootTask);
      presenter.stateTransition(false);
      return;
    }
    presenter.processDevice(device);
  }

  @Override public void onDisconnected(Firefly device) {
    presenter.processDevice(device);
  }

  /**
   * Close reasons are ignored on this screen.
   */
  @Override public void onClosed(Firefly device, int reason) {
  }
}
