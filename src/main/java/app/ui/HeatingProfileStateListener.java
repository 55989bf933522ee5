/*
 * Sends open, disconnect and close events to HeatingProfileOldFragment.updateConnectionStatus with
 * the device it receives, so each event redraws the power rows; onClosed ignores newMode.
 */
package app.ui;

import app.firefly.Firefly;
import app.firefly.FireflyStateBroadcaster;

class HeatingProfileStateListener implements FireflyStateBroadcaster.FireflyStateListener {
  final HeatingProfileOldFragment fragment;

  HeatingProfileStateListener(HeatingProfileOldFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onOpened(Firefly fb) {
    fragment.updateConnectionStatus(fb);
  }

  @Override
  public void onDisconnected(Firefly fb) {
    fragment.updateConnectionStatus(fb);
  }

  @Override
  public void onClosed(Firefly fb, int newMode) {
    fragment.updateConnectionStatus(fb);
  }
}
