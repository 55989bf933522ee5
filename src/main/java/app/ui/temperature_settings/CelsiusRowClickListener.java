/*
 * Click handler that TemperatureUnitSettingFragment$$ViewBinder attaches to the Celsius row; once
 * DebouncingOnClickListener lets a click through, it calls the fragment's onCelsiusClicked, which
 * saves Celsius and moves the check mark.
 */
package app.ui.temperature_settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CelsiusRowClickListener extends DebouncingOnClickListener {
  final TemperatureUnitSettingFragment$$ViewBinder binder;
  final TemperatureUnitSettingFragment fragment;

   CelsiusRowClickListener(TemperatureUnitSettingFragment$$ViewBinder binder,
      TemperatureUnitSettingFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onCelsiusClicked();
  }
}
