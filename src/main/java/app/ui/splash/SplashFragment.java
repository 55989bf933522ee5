package app.ui.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;
import app.navigation.PermissionHelper;
import base.util.ViewInjector;

import thefirefly.android.prod.R;

/**
 * Splash screen that tracks its visibility on the activity and proceeds once location permission
 * is granted.
 */
public class SplashFragment
  extends NavigableFragment
  implements SplashView
{
  public static final String TAG = "a";
  private final SplashPresenter presenter = new SplashPresenter();
  
  @Override
  protected ViewPresenter createPresenter()
  {
    return presenter;
  }
  
  @Override
  protected String getScreenName()
  {
    return TAG;
  }
  
  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_splash, container, false);
    ViewInjector.inject(view);
    return view;
  }
  
  @Override
  public void ja()
  {
    super.ja();
    AppActivity activity = AppActivity.fromContext(w());
    if (activity != null) {
      // Pairs with the increment in ka, so the count reflects splash screens currently shown.
      activity.splashVisibleCount -= 1;
    }
  }
  
  @Override
  public void ka()
  {
    super.ka();
    AppActivity activity = AppActivity.fromContext(w());
    if (activity != null)
    {
      activity.setActionsState(AppActivity.ActionsState.INVISIBLE);
      activity.setHeadingVisible(false);
      activity.splashVisibleCount += 1;
    }
  }
  
  @Override
  public void proceed()
  {
    // Assumes the activity is present; a null activity here would throw.
    AppActivity.fromContext(w()).retryUpdateFirmware();
  }
  
  @Override
  public boolean canProceed()
  {
    // Proceeding requires location permissions.
    return PermissionHelper.hasLocationPermissions(D());
  }
}
