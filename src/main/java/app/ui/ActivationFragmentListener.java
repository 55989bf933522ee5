/*
 * Routes open, disconnect and close events to ActivationFragment.updateConnectionStatus with the
 * device it receives, so all three redraw the rows the same way; onClosed ignores newMode.
 */
package app.ui;

import app.firefly.Firefly;
import app.firefly.FireflyStateBroadcaster;

class ActivationFragmentListener implements FireflyStateBroadcaster.FireflyStateListener {
  final ActivationFragment fragment;

  ActivationFragmentListener(ActivationFragment fragment) {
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
