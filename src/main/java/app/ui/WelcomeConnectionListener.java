package app.ui;

import app.firefly.Firefly;
import app.firefly.FireflyStateBroadcaster;

/**
 * Refreshes the welcome list on every connection event, whatever the kind.
 */
class WelcomeConnectionListener implements FireflyStateBroadcaster.FireflyStateListener {
    final WelcomeFragment fragment;

    @Override
    public void onOpened(Firefly device) {
        fragment.updateList(device);
    }

    @Override
    public void onDisconnected(Firefly device) {
        fragment.updateList(device);
    }

    @Override
    public void onClosed(Firefly device, int state) {
        fragment.updateList(device);
    }

    WelcomeConnectionListener(WelcomeFragment welcomeFragment) {
        fragment = welcomeFragment;
    }
}
