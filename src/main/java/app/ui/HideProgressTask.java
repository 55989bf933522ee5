/*
 * Wraps AppActivity.hideProgress in a Runnable so it can be handed to anything that runs tasks.
 */
package app.ui;

class HideProgressTask implements Runnable {
  final AppActivity activity;

  HideProgressTask(AppActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.hideProgress();
  }
}
