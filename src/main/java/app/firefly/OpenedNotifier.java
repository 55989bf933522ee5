/*
 * Runnable that notifyOpened in FireflyStateBroadcaster posts to the main thread; when run, it
 * passes the stored device to each listener's onOpened.
 */
package app.firefly;

import app.firefly.FireflyStateBroadcaster.FireflyStateListener;

final class OpenedNotifier implements Runnable {

    final Firefly firefly;

    OpenedNotifier(Firefly firefly) {
        this.firefly = firefly;
    }

    @Override
    public void run() {
        for (final FireflyStateListener listener : FireflyStateBroadcaster.listeners) {
            listener.onOpened(firefly);
        }
    }
}
