/*
 * Posted after a connection state change with a failing status; it closes the refresher's GATT
 * connection.
 */
package app.firefly.ble;

class CloseGattTask implements Runnable {

  final GattServiceRefresher refresher;

  CloseGattTask(final GattServiceRefresher refresher) {
    this.refresher = refresher;
  }

  @Override
  public void run() {
    refresher.close();
  }
}
