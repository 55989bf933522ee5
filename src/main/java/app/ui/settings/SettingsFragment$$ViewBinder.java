/*
 * Connects a SettingsFragment to its inflated layout: bind looks up each view by id, casts it into
 * the matching fragment field and attaches the temperature units click handler, and unbind clears
 * those fields again. The string passed with each lookup names the field or method the view serves
 * and is used in the error text. findRequiredView is a required lookup, so a layout missing one of
 * these ids fails during binding instead of leaving a null field.
 */
package app.ui.settings;

import android.view.View;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each castView must directly follow its own findRequiredView, because the shared local view is
   * overwritten by the next lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activation, "field 'activation'");
    target.activation = finder.castView(view, R.id.activation, "field 'activation'");
    view = finder.findRequiredView(source, R.id.battery, "field 'battery'");
    target.battery = finder.castView(view, R.id.battery, "field 'battery'");
    view = finder.findRequiredView(source, R.id.temperature_units_current, "field 'temperatureUnitText'");
    target.temperatureUnitText = finder.castView(view, R.id.temperature_units_current, "field 'temperatureUnitText'");
    view = finder.findRequiredView(source, R.id.connect_device_title, "field 'connectDeviceTitle'");
    target.connectDeviceTitle = finder.castView(view, R.id.connect_device_title, "field 'connectDeviceTitle'");
    view = finder.findRequiredView(source, R.id.connected_device_title, "field 'connectedDeviceTitle'");
    target.connectedDeviceTitle = finder.castView(view, R.id.connected_device_title, "field 'connectedDeviceTitle'");
    view = finder.findRequiredView(source, R.id.power_tuning_percents, "field 'powerTuningPercents'");
    target.powerTuningPercents = finder.castView(view, R.id.power_tuning_percents, "field 'powerTuningPercents'");
    // Only temperature_units gets a click listener here; the other menu rows rely on bindClickListeners.
    view = finder.findRequiredView(source, R.id.temperature_units, "method 'onTemperatureUnitSettingsClick'");
    view.setOnClickListener(new SettingsClickListener(this, target));
  }

  /**
   * Clears only the fields set in bind; the click listener stays on the temperature units view.
   */
  @Override
  public void unbind(T target) {
    target.activation = null;
    target.battery = null;
    target.temperatureUnitText = null;
    target.connectDeviceTitle = null;
    target.connectedDeviceTitle = null;
    target.powerTuningPercents = null;
  }
}
