package app.firefly;

/**
 * Posted when the OTA device list may have changed; runs the scan stop notifier at most once per
 * 200 ms window.
 */
final class OtaDevicesChangedNotifier implements Runnable {

    @Override
    public void run() {
        // The delay depends on when the scan stop notifier last ran.
        FireflyScanner.handler.postDelayed(FireflyScanner.scanStopNotifier,
                FireflyScanner.calculateDelay(FireflyScanner.lastStopNotified));
    }
}
