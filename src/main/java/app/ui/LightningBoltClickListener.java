/*
 * Forwards debounced clicks to AppActivity.onLightningBoltClick, which takes no argument, so the
 * tapped view is not passed on.
 */
package app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LightningBoltClickListener extends DebouncingOnClickListener {
  final AppActivity$$ViewBinder binder;
  final AppActivity activity;

  LightningBoltClickListener(AppActivity$$ViewBinder binder, AppActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onLightningBoltClick();
  }
}
