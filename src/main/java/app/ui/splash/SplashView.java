/*
 * Callbacks the splash presenter needs from its view: canProceed selects the startup delay, and
 * proceed continues after navigation.
 */
package app.ui.splash;

import app.ui.common.AppView;

abstract interface SplashView
  extends AppView
{
  public abstract boolean canProceed();
  
  public abstract void proceed();
}
