/*
 * Receives the sync result and defers navigation through the presenter's runWhenReady, wrapping
 * the showRegister flag in a ShowPromptRunnable.
 */
package app.ui.splash;

import app.ui.common.SyncManager;

class ConfigResultListener
  implements SyncManager.SyncResultCallback
{
  final SplashPresenter presenter;
  
  ConfigResultListener(SplashPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  @Override
  public void onResult(boolean showRegister)
  {
    presenter.runWhenReady(new ShowPromptRunnable(this, showRegister));
  }
}
