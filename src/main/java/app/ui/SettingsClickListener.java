/*
 * Forwards debounced clicks to AppActivity.onSettingsClick with the tapped view; the
 * DebouncingOnClickListener base skips rapid repeat clicks.
 */
package app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsClickListener extends DebouncingOnClickListener {
  final AppActivity$$ViewBinder binder;
  final AppActivity activity;

  SettingsClickListener(AppActivity$$ViewBinder binder, AppActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onSettingsClick(view);
  }
}
