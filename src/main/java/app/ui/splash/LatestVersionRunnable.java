/*
 * Calls the owning splash presenter's handleVersionInfo with the connected device, which may be
 * null.
 */
package app.ui.splash;

import app.firefly.FireflyManager;

class LatestVersionRunnable
  implements Runnable
{
  final SplashPresenter.DelayedProceedRunnable holder;
  
  LatestVersionRunnable(SplashPresenter.DelayedProceedRunnable holder)
  {
    this.holder = holder;
  }
  
  @Override
  public void run()
  {
    holder.getPresenter().handleVersionInfo(FireflyManager.getConnected());
  }
}
