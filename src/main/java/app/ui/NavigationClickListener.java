/*
 * On click, a current fragment that is a BaseFragment clears its own back stack. Any other
 * fragment, or none at all because null fails instanceof, leads to the navigator's popBackStack.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.common.BaseFragment;

class NavigationClickListener implements View.OnClickListener {
  final AppActivity activity;

  NavigationClickListener(AppActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final Fragment f = activity.navigator.getCurrentFragment();
    if (f instanceof BaseFragment) {
      ((BaseFragment) f).clearBackStack();
    } else {
      activity.navigator.popBackStack();
    }
  }
}
