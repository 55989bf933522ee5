/*
 * Runnable that notifyDisconnected in FireflyStateBroadcaster posts to the main thread; when run,
 * it passes the stored device to each listener's onDisconnected.
 */
package app.firefly;

import app.firefly.FireflyStateBroadcaster.FireflyStateListener;

final class DisconnectedNotifier implements Runnable {

    final Firefly firefly;

    DisconnectedNotifier(Firefly firefly) {
        this.firefly = firefly;
    }

    @Override
    public void run() {
        for (final FireflyStateListener listener : FireflyStateBroadcaster.listeners) {
            listener.onDisconnected(firefly);
        }
    }
}
