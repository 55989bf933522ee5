package app.firefly;

/**
 * Posted when the UART device list may have changed; runs the scan start notifier at most once per
 * 200 ms window.
 */
final class UartDevicesChangedNotifier implements Runnable {

    @Override
    public void run() {
        // The delay depends on when the scan start notifier last ran.
        FireflyScanner.handler.postDelayed(FireflyScanner.scanStartNotifier,
                FireflyScanner.calculateDelay(FireflyScanner.lastStartNotified));
    }
}
