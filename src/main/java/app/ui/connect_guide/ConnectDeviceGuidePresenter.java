/*
 * Watches FireflyScanner while the screen is resumed and, when a scan finds known devices,
 * schedules a move to the APP_START_CONNECT_DEVICE_WO_BLUETOOTH_REQ state. Both inner listeners
 * are registered in onResume and removed in onPause. The scan-start listener checks recent UART
 * devices and may first reconnect the last device, and the scan-stop listener checks recent OTA
 * devices. Both lead to openScreen, which posts an OpenScreenTask on the handler after 500 ms.
 */
package app.ui.connect_guide;

import android.os.Handler;
import android.util.Log;

import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyScanner;
import app.ui.common.ViewPresenter;

import timber.log.Timber;

class ConnectDeviceGuidePresenter extends ViewPresenter<ConnectDeviceGuideView> {
    private final AutoReconnectListener autoReconnectListener;
    private final DeviceListListener deviceListListener;
    /**
     * new Handler() binds to the Looper of the thread that builds the presenter, which is where
     * OpenScreenTask later runs.
     */
    private Handler handler;

    private class AutoReconnectListener implements FireflyScanner.ScanStartListener {
        private AutoReconnectListener() {
        }

        @Override
        public void onScanStarted() {
            // With no recent UART devices nothing happens; with some, the screen opens even when
            // getLastConnectedDevice returns null and no connect is tried.
            if (!FireflyScanner.getRecentUartDevices().isEmpty()) {
                Firefly lastConnectedDevice = FireflyScanner.getLastConnectedDevice();
                if (lastConnectedDevice != null) {
                    Timber.tag("ConnectDeviceGuidePrese").d("Auto reconnect attempt from ConnectDeviceGuidePresenter");
                    FireflyManager.connect(lastConnectedDevice);
                }
                ConnectDeviceGuidePresenter.this.openScreen();
            }
        }
    }

    private class DeviceListListener implements FireflyScanner.ScanStopListener {
        private DeviceListListener() {
        }

        @Override
        public void onScanStopped() {
            if (!FireflyScanner.getRecentOtaDevices().isEmpty()) {
                ConnectDeviceGuidePresenter.this.openScreen();
            }
        }
    }

    ConnectDeviceGuidePresenter() {
        this.handler = new Handler();
        this.autoReconnectListener = new AutoReconnectListener();
        this.deviceListListener = new DeviceListListener();
    }

    private void openScreen() {
        Log.w("BTREQ", "ConnectDeviceGuidePresenter openScreen(AppState.APP_START_CONNECT_DEVICE_WO_BLUETOOTH_REQ);");
        // Each call posts a separate OpenScreenTask 500 ms later; onPause removes the listeners
        // but leaves tasks that are already posted in place.
        this.handler.postDelayed(new OpenScreenTask(this), 500);
    }

    @Override
    public void onPause() {
        FireflyScanner.removeScanStartListener(this.autoReconnectListener);
        FireflyScanner.removeScanStopListener(this.deviceListListener);
    }

    @Override
    public void onResume() {
        FireflyScanner.addScanStartListener(this.autoReconnectListener);
        FireflyScanner.addScanStopListener(this.deviceListListener);
    }
}
