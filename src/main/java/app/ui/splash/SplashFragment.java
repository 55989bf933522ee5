/*
 * Splash screen fragment that leaves startup decisions to SplashPresenter. Its lifecycle hides the
 * activity's actions and heading and keeps the activity's pageIndex count. Its two SplashView
 * callbacks report location permission and retry the firmware update. The presenter calls proceed
 * after it navigates.
 */
package app.ui.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;
import app.navigation.PermissionHelper;
import app.util.ViewInjector;

import thefirefly.android.prod.R;

public class SplashFragment
  extends NavigableFragment
  implements SplashView
{
  /**
   * Returned by logTag as this fragment's log tag.
   */
  public static final String TAG = "a";
  private final SplashPresenter presenter = new SplashPresenter();
  
  @Override
  protected ViewPresenter controller()
  {
    return presenter;
  }
  
  @Override
  protected String logTag()
  {
    return TAG;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_splash, container, false);
    ViewInjector.applyTypeface(view);
    return view;
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    AppActivity activity = AppActivity.fromContext(getActivity());
    if (activity != null) {
      // Pairs with the increment in onResume, so the count reflects splash screens currently shown.
      activity.pageIndex -= 1;
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    AppActivity activity = AppActivity.fromContext(getActivity());
    if (activity != null)
    {
      activity.setActionsState(AppActivity.ActionsState.INVISIBLE);
      activity.setHeadingVisible(false);
      // Raised here and lowered in onPause, so a paused splash no longer counts.
      activity.pageIndex += 1;
    }
  }
  
  @Override
  public void proceed()
  {
    // Reached from proceedIfAttached after the presenter has chosen a destination.
    AppActivity.fromContext(getActivity()).retryUpdateFirmware();
  }
  
  @Override
  public boolean canProceed()
  {
    // Only location permission is checked; the presenter uses this when choosing the 5 s or 3 s
    // startup delay.
    return PermissionHelper.hasLocationPermissions(requireActivity());
  }
}
