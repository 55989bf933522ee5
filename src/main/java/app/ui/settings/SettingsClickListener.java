/*
 * Click handler that the settings view binder attaches to the temperature units row; once
 * DebouncingOnClickListener lets a click through, it calls the fragment's
 * onTemperatureUnitSettingsClick.
 */
package app.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsClickListener extends DebouncingOnClickListener {
  final SettingsFragment$$ViewBinder binder;
  final SettingsFragment fragment;

  SettingsClickListener(SettingsFragment$$ViewBinder binder, SettingsFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onTemperatureUnitSettingsClick();
  }
}
