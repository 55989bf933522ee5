/*
 * Completes the splash flow after sync. It navigates to REGISTER_PROMPT when showRegister is true
 * and to HEATING_PROFILE otherwise, then calls proceedIfAttached in both cases.
 */
package app.ui.splash;

import app.ui.common.AppState;

class ShowPromptRunnable
  implements Runnable
{
  final ConfigResultListener listener;
  final boolean showRegister;
  
  ShowPromptRunnable(ConfigResultListener listener, boolean showRegister)
  {
    this.listener = listener;
    this.showRegister = showRegister;
  }
  
  @Override
  public void run()
  {
    if (showRegister)
    {
      listener.presenter.navigate(AppState.REGISTER_PROMPT);
      listener.presenter.proceedIfAttached();
      return;
    }
    listener.presenter.navigate(AppState.HEATING_PROFILE);
    listener.presenter.proceedIfAttached();
  }
}
