/*
 * Fans Firefly connection events out to registered state listeners. The notify methods wrap each
 * event in a notifier Runnable that is posted to the main thread, so listeners receive every event
 * there in posting order. The listener list is shared with those notifiers, which read it when
 * they run.
 */
package app.firefly;

import app.base.BaseApplication;
import timber.log.Timber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FireflyStateBroadcaster {

  /**
   * Copy-on-write, so a listener can add or remove listeners during a notification without
   * disturbing the loop in progress. Duplicates are not rejected.
   */
  final static List<FireflyStateListener> listeners = new CopyOnWriteArrayList<>();

  public static void removeListener(FireflyStateListener listener) {
    listeners.remove(listener);
  }

  /**
   * When the manager reports a connected device, the new listener gets an immediate onDisconnected
   * call for it, on the caller's thread rather than through the main-thread post.
   */
  public static void addListener(FireflyStateListener listener) {
    listeners.add(listener);
    if (FireflyManager.getConnected() != null && FireflyManager.getConnected().isConnected()) {
      listener.onDisconnected(FireflyManager.getConnected());
    }
  }

  public static void notifyDisconnected(final Firefly firefly) {
    BaseApplication.postToMainThread(new DisconnectedNotifier(firefly));
  }

  public static void notifyOpened(final Firefly firefly) {
    Timber.tag("FireflyState").d("onOpen() " + firefly);

    // The device is remembered synchronously, before the listeners are notified later on the main
    // thread.
    FireflyManager.remember(firefly);
    BaseApplication.postToMainThread(new OpenedNotifier(firefly));
  }

  public static void notifyClosed(final Firefly firefly,
                                  final int reason) {
    Timber.tag("FireflyState").d("onClose() " + firefly);

    BaseApplication.postToMainThread(new ClosedNotifier(firefly, reason));
  }

  public interface FireflyStateListener {

    void onOpened(Firefly device);

    void onClosed(Firefly device,
                  int reason);

    void onDisconnected(Firefly device);
  }
}
