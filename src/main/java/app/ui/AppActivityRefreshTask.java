package app.ui;

/**
 * Posted to hide the activity's progress indicator when it runs.
 */
class AppActivityRefreshTask implements Runnable {
  final AppActivity activity;

  AppActivityRefreshTask(AppActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.hideProgress();
  }
}
