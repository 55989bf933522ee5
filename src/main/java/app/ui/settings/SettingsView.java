/*
 * Setters through which SettingsPresenter pushes device state to the settings screen; the int
 * arguments are Android resource ids.
 */
package app.ui.settings;

import app.ui.common.AppView;

interface SettingsView extends AppView {
  void setPowerTuningPercents(Short voltage);

  void setTemperatureUnit(int resId);

  void setActivationText(int resId);

  void setConnectedDevice(String str);

  void setBatteryLevel(int resId);
}
