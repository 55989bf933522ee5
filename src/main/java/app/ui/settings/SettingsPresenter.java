/*
 * Feeds the settings screen with the connected device's state. While resumed it is registered for
 * device broadcasts, and each broadcast or resume runs renderState, which sets activation,
 * battery, power tuning and temperature unit on the view. renderState also starts a background
 * title lookup. onPause removes the listener, so updates stop while the screen is paused.
 */
package app.ui.settings;

import app.repository.DeviceNameRepository;
import app.repository.DeviceRepositoryProvider;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyStateBroadcaster;
import app.ui.common.ViewPresenter;

import app.util.PreferenceUtil;

import thefirefly.android.prod.R;

class SettingsPresenter extends ViewPresenter<SettingsView> {
  /**
   * Package-visible so DeviceInfoLoadTask can query it by serial number.
   */
  DeviceNameRepository repository = DeviceRepositoryProvider.getInstance().getDeviceNameRepository();
  private FireflyStateBroadcaster.FireflyStateListener listener = new DeviceStateListener(this);

  @Override
  public void onPause() {
    super.onPause();
    FireflyStateBroadcaster.removeListener(listener);
  }

  @Override
  public void onResume() {
    super.onResume();
    FireflyStateBroadcaster.addListener(listener);
    // Renders once right away so the screen does not wait for a broadcast; getConnected may give
    // null, which draws the empty state.
    renderState(FireflyManager.getConnected());
  }

  private void fetchDeviceInfo(Firefly device) {
    if (device == null) {
      return;
    }
    executor.execute(new DeviceInfoLoadTask(this, device));
  }

  void renderState(Firefly d) {
    fetchDeviceInfo(d);
    if (getView() != null) {
      // With no device the activation text is blank, the battery shows the empty icon and power
      // tuning is cleared.
      getView().setActivationText(d == null ? R.string.empty : d.getActivationMethod().DESCRIPTION_ID);
      getView().setBatteryLevel(d == null ? R.drawable.ic_battery_empty : d.getBatteryLevel().iconResource);
      Short voltage = ( d == null) ? null : d.getVoltage();
      getView().setPowerTuningPercents(voltage);
      if (PreferenceUtil.getBoolean(R.string.IS_CELSIUS_SELECTED)) {
        getView().setTemperatureUnit(R.string.temperature_scale_settings__celsius);
      } else {
        getView().setTemperatureUnit(R.string.temperature_scale_settings__fahrenheit);
      }
    }
  }
}
