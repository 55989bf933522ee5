/*
 * Settings screen: it inflates the settings layout, binds its labels and icon, and shows whatever
 * SettingsPresenter pushes through the SettingsView setters. Row taps are described by the
 * id-to-AppState table returned from getClickTargets, and the temperature units row also gets its
 * own handler from the view binder. The presenter and the table outlive any single view, while the
 * bound fields exist only between ButterKnife.bind and the binder's unbind.
 */
package app.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.AppActivity;
import app.ui.common.AppState;
import app.ui.common.ViewPresenter;

import app.ui.base.ClickBindingFragment;
import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

public class SettingsFragment extends ClickBindingFragment implements SettingsView {

  /**
   * Static, so it is filled once by the static block and shared by every instance; each clickable
   * row id maps to the AppState handed out by getClickTargets.
   */
  private static SparseArray<AppState> viewActions = new SparseArray<>();

  static {
    viewActions.put(R.id.activation_profile, AppState.SETTINGS_ACTIVATION_PROFILE);
    viewActions.put(R.id.power_tuning, AppState.SETTINGS_POWER_TUNING);
    viewActions.put(R.id.device_info, AppState.SETTINGS_DEVICE_INFO);
    viewActions.put(R.id.temperature_units, AppState.SETTINGS_TEMPERATURE_UNITS);
    viewActions.put(R.id.connect_device, AppState.SETTINGS_CONNECT_DEVICE);
    viewActions.put(R.id.test_bluetooth, AppState.SETTINGS_TEST_BLUETOOTH);
  }

  /**
   * Created with the fragment, so the presenter outlives view recreation and is handed out by
   * controller().
   */
  private SettingsPresenter presenter = new SettingsPresenter();

  /**
   * Filled by the view binder in onCreateView and set back to null by its unbind.
   */
  @Bind(R.id.activation) TextView activation;
  @Bind(R.id.battery) ImageView battery;
  @Bind(R.id.temperature_units_current) TextView temperatureUnitText;
  @Bind(R.id.connect_device_title) TextView connectDeviceTitle;
  @Bind(R.id.connected_device_title) TextView connectedDeviceTitle;
  @Bind(R.id.power_tuning_percents) TextView powerTuningPercents;

  /**
   * Not a plain query: every call also hands AppState.HEATING_PROFILE to AppState.runOnResume for
   * the current activity before answering true.
   */
  @Override public boolean allowsStateLoss() {
    AppState.runOnResume(AppActivity.fromContext(getActivity()), AppState.HEATING_PROFILE);
    return true;
  }

  @Override protected ViewPresenter controller() {
    return presenter;
  }

  @Override public SparseArray<AppState> getClickTargets() {
    return viewActions;
  }

  @Override protected String logTag() {
    return "SettingsFragment";
  }

  /**
   * Builds the view: ViewInjector and ButterKnife run before bindClickListeners, so bound fields and
   * injected views exist when actions are attached.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.settings_layout, container, false);
    ViewInjector.applyTypeface(rootView);
    ButterKnife.bind(this, rootView);
    bindClickListeners(rootView);
    return rootView;
  }

  /**
   * The SettingsView setters write straight into the bound fields, so they only work while the
   * view is bound; after unbind the fields are null.
   */
  @Override public void setTemperatureUnit(int resId) {
    temperatureUnitText.setText(resId);
  }

  @Override public void setActivationText(int resId) {
    activation.setText(resId);
  }

  @Override public void setConnectedDevice(String str) {
    connectedDeviceTitle.setText(str);
  }

  /**
   * Sets the activity's actions state and heading when this screen runs; does nothing if getActivity() gives
   * no AppActivity.
   */
  @Override public void onResume() {
    super.onResume();
    AppActivity activity = AppActivity.fromContext(getActivity());
    if (activity == null) {
      return;
    }
    activity.setActionsState(AppActivity.ActionsState.SETTINGS);
    activity.setHeadingVisible(true);
  }

  /**
   * Reached through the binder's SettingsClickListener; hands the temperature units state to
   * AppState.runOnResume for the current activity.
   */
  @OnClick(R.id.temperature_units) public void onTemperatureUnitSettingsClick() {
    AppState.runOnResume(AppActivity.fromContext(getActivity()),
        AppState.SETTINGS_TEMPERATURE_UNITS);
  }

  @Override public void setBatteryLevel(int resId) {
    battery.setImageResource(resId);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  /**
   * A null voltage, which the presenter sends when no device is connected, clears the label;
   * otherwise the value fills the power tuning percent format string.
   */
  @Override public void setPowerTuningPercents(Short voltage) {
    powerTuningPercents.setText(
        voltage == null ? "" : getString(R.string.settings__power_tuning_value_percents, voltage));
  }
}
