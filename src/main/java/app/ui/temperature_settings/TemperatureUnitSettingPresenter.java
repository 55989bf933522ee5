/*
 * Keeps the temperature unit choice in the boolean preference IS_CELSIUS_SELECTED, where true
 * means Celsius, and mirrors it on the view.
 */
package app.ui.temperature_settings;

import app.ui.common.ViewPresenter;

import app.util.PreferenceUtil;

import thefirefly.android.prod.R;

class TemperatureUnitSettingPresenter extends ViewPresenter<TemperatureUnitSettingView> {

  private int unitPreferenceKey = R.string.IS_CELSIUS_SELECTED;

  /**
   * Goes through the select methods, so the stored value is written back before the view is
   * updated; false selects Fahrenheit.
   */
  void applyStoredUnit() {
    if (PreferenceUtil.getBoolean(unitPreferenceKey)) {
      selectCelsius();
    } else {
      selectFahrenheit();
    }
  }

  /**
   * Expects an attached view, since getView() is called directly after the preference is saved.
   */
  void selectCelsius() {
    PreferenceUtil.setBoolean(unitPreferenceKey, true);
    getView().showCelsiusSelected();
  }

  void selectFahrenheit() {
    PreferenceUtil.setBoolean(unitPreferenceKey, false);
    getView().showFahrenheitSelected();
  }
}
