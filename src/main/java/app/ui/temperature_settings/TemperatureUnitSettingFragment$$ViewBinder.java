/*
 * Connects a TemperatureUnitSettingFragment to its layout: bind fills the two check mark fields
 * and gives the Fahrenheit and Celsius rows their click handlers, and unbind clears the check mark
 * fields.
 */
package app.ui.temperature_settings;

import android.view.View;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class TemperatureUnitSettingFragment$$ViewBinder<T extends TemperatureUnitSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fahrenheit_check_mark, "field 'fahrenheitCheckMark'");
    target.fahrenheitCheckMark = finder.castView(view, R.id.fahrenheit_check_mark, "field 'fahrenheitCheckMark'");
    view = finder.findRequiredView(source, R.id.celsius_check_mark, "field 'celsiusCheckMark'");
    target.celsiusCheckMark = finder.castView(view, R.id.celsius_check_mark, "field 'celsiusCheckMark'");
    view = finder.findRequiredView(source, R.id.fahrenheit_row, "method 'onFahrenheitClicked'");
    view.setOnClickListener(new FahrenheitRowClickListener(this, target));
    view = finder.findRequiredView(source, R.id.celsius_row, "method 'onCelsiusClicked'");
    view.setOnClickListener(new CelsiusRowClickListener(this, target));
  }

  /**
   * The row click listeners stay on their views; only the field references are dropped, after
   * which showCelsiusSelected or showFahrenheitSelected would hit a null field.
   */
  @Override
  public void unbind(T target) {
    target.fahrenheitCheckMark = null;
    target.celsiusCheckMark = null;
  }
}
