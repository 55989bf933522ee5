/*
 * Shows the info menu and maps each menu item to an app state. The static table from view id to
 * AppState is exposed through getClickTargets, and bindClickListeners from ClickBindingFragment is
 * called with the inflated view. onResume sets the activity's INFO actions and shows the heading.
 * The presenter carries no logic of its own.
 */
package app.ui.info;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.AppActivity;
import app.ui.common.AppState;
import app.ui.common.ViewPresenter;
import app.ui.base.ClickBindingFragment;
import app.util.ViewInjector;

import thefirefly.android.prod.R;

public class InfoFragment
  extends ClickBindingFragment
  implements InfoView
{
  /**
   * Static and filled once by the static block, so every instance shares the same six entries.
   */
  private static SparseArray<AppState> menuActions = new SparseArray<>();
  private InfoPresenter presenter = new InfoPresenter();
  
  static
  {
    menuActions.put(R.id.getting_started, AppState.INFO_GETTING_STARTED);
    menuActions.put(R.id.whats_new, AppState.INFO_WHATS_NEW);
    menuActions.put(R.id.support, AppState.INFO_SUPPORT);
    menuActions.put(R.id.instructional_videos, AppState.INFO_INSTRUCTIONAL_VIDEOS);
    menuActions.put(R.id.community, AppState.INFO_COMMUNITY);
    menuActions.put(R.id.blog, AppState.INFO_BLOG);
  }
  
  @Override
  protected ViewPresenter controller()
  {
    return presenter;
  }
  
  @Override
  public SparseArray<AppState> getClickTargets()
  {
    return menuActions;
  }
  
  @Override
  protected String logTag()
  {
    return "InfoFragment";
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.info_layout, container, false);
    ViewInjector.applyTypeface(view);
    // Binding must follow inflation so the mapped ids exist in the view.
    bindClickListeners(view);
    return view;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    AppActivity activity = AppActivity.fromContext(getActivity());
    // When fromContext yields null, the activity's actions and heading are left unchanged.
    if (activity != null)
    {
      activity.setActionsState(AppActivity.ActionsState.INFO);
      activity.setHeadingVisible(true);
    }
  }
  
  @Override
  public boolean allowsStateLoss()
  {
    // Besides answering true, it queues HEATING_PROFILE through AppState.runOnResume for the
    // current AppActivity.
    AppState.runOnResume(AppActivity.fromContext(getActivity()), AppState.HEATING_PROFILE);
    return true;
  }
}
