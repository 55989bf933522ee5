package app.ui.device_name;

import app.repository.BluetoothCallback;

/**
 * Applies a loaded name to the view, reading it from the callback when it runs.
 */
class ApplyLoadedNameRunnable implements Runnable {
  final LoadNameRunnable loader;
  final BluetoothCallback callback;

  ApplyLoadedNameRunnable(LoadNameRunnable loader, BluetoothCallback callback) {
    this.loader = loader;
    this.callback = callback;
  }

  @Override public void run() {
    loader.presenter.displayName(callback.getName());
  }
}
