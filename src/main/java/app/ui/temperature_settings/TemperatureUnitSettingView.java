/*
 * Callbacks the presenter uses to mark which of the two units is selected.
 */
package app.ui.temperature_settings;

import app.ui.common.AppView;

interface TemperatureUnitSettingView extends AppView {
  void showFahrenheitSelected();

  void showCelsiusSelected();
}
