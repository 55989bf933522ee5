package app.ui;

import app.device.Device;
import app.device.DeviceStateBroadcaster;

/**
 * Refreshes the welcome list on every connection event, whatever the kind.
 */
class WelcomeConnectionListener implements DeviceStateBroadcaster.DeviceStateListener {
    final WelcomeFragment fragment;

    @Override
    public void onDeviceConnected(Device device) {
        fragment.updateList(device);
    }

    @Override
    public void onDeviceDisconnected(Device device) {
        fragment.updateList(device);
    }

    @Override
    public void onDeviceStateChanged(Device device, int state) {
        fragment.updateList(device);
    }

    WelcomeConnectionListener(WelcomeFragment welcomeFragment) {
        fragment = welcomeFragment;
    }
}
