/*
 * Passes device connection events on to WelcomeFragment.updateConnectionStatus.
 */
package app.ui;

import app.firefly.Firefly;
import app.firefly.FireflyStateBroadcaster;

/**
 * Refreshes the welcome pages' connection views on every connection event, whatever the kind.
 */
class WelcomeConnectionListener implements FireflyStateBroadcaster.FireflyStateListener {
    /**
     * Set once by the constructor; every callback hands its device straight to this fragment.
     */
    final WelcomeFragment fragment;

    @Override
    public void onOpened(Firefly device) {
        fragment.updateConnectionStatus(device);
    }

    @Override
    public void onDisconnected(Firefly device) {
        fragment.updateConnectionStatus(device);
    }

    /**
     * The close state code is ignored, and only the device is passed on.
     */
    @Override
    public void onClosed(Firefly device, int state) {
        fragment.updateConnectionStatus(device);
    }

    WelcomeConnectionListener(WelcomeFragment welcomeFragment) {
        fragment = welcomeFragment;
    }
}
