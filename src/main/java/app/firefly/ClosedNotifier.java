/*
 * Runnable that notifyClosed in FireflyStateBroadcaster posts to the main thread; when run, it
 * passes the stored device and close reason to each registered state listener.
 */
package app.firefly;

import app.firefly.FireflyStateBroadcaster.FireflyStateListener;

final class ClosedNotifier implements Runnable {

    final Firefly firefly;
    final int reason;

    ClosedNotifier(Firefly firefly,
                   int reason) {
        this.firefly = firefly;
        this.reason = reason;
    }

    @Override
    public void run() {
        for (final FireflyStateListener listener : FireflyStateBroadcaster.listeners) {
            listener.onClosed(firefly, reason);
        }
    }
}
