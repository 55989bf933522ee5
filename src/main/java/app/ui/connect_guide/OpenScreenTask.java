/*
 * Runnable that ConnectDeviceGuidePresenter posts with a 500 ms delay; when run, it asks the
 * presenter for a deferred navigation to APP_START_CONNECT_DEVICE_WO_BLUETOOTH_REQ.
 */
package app.ui.connect_guide;

import app.ui.common.AppState;

class OpenScreenTask implements Runnable {
    final ConnectDeviceGuidePresenter presenter;

    OpenScreenTask(ConnectDeviceGuidePresenter connectDeviceGuidePresenter) {
        this.presenter = connectDeviceGuidePresenter;
    }

    @Override
    public void run() {
        this.presenter.navigateDeferred(AppState.APP_START_CONNECT_DEVICE_WO_BLUETOOTH_REQ);
    }
}
