/*
 * Follows a finished save by showing the saved name, then returning the view from edit to display
 * mode.
 */
package app.ui.device_name;

class SaveCompleteRunnable implements Runnable {
  final SaveNameRunnable task;

  SaveCompleteRunnable(SaveNameRunnable task) {
    this.task = task;
  }

  @Override public void run() {
    task.presenter.displayName(task.name);
    task.presenter.getView().showDisplayMode();
  }
}
