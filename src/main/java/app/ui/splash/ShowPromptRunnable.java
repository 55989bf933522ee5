package app.ui.splash;

import app.ui.common.AppState;

/**
 * Navigates to the register prompt or to the heating profile after config sync finishes.
 */
class ShowPromptRunnable
  implements Runnable
{
  final ConfigResultListener fragment;
  final boolean showRegister;
  
  ShowPromptRunnable(ConfigResultListener listener, boolean showRegister)
  {
    fragment = listener;
    this.showRegister = showRegister;
  }
  
  @Override
  public void run()
  {
    if (showRegister)
    {
      fragment.presenter.navigate(AppState.REGISTER_PROMPT, new Object[0]);
      fragment.presenter.proceedIfAttached();
      return;
    }
    fragment.presenter.navigate(AppState.HEATING_PROFILE, new Object[0]);
    fragment.presenter.proceedIfAttached();
  }
}
