/*
 * Screen for choosing Celsius or Fahrenheit. The fragment inflates its layout and binds two check
 * marks. A tap on a row goes to the presenter, which saves the choice and calls back
 * showCelsiusSelected or showFahrenheitSelected; each shows one mark and hides the other. On
 * resume the presenter reapplies the saved choice, so the marks always match the stored
 * preference.
 */
package app.ui.temperature_settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

public class TemperatureUnitSettingFragment extends NavigableFragment
    implements TemperatureUnitSettingView {

  private TemperatureUnitSettingPresenter presenter = new TemperatureUnitSettingPresenter();

  public static TemperatureUnitSettingFragment newInstance() {
    return new TemperatureUnitSettingFragment();
  }

  @Override protected ViewPresenter controller() {
    return presenter;
  }

  @Bind(R.id.fahrenheit_check_mark) ImageView fahrenheitCheckMark;
  @Bind(R.id.celsius_check_mark) ImageView celsiusCheckMark;

  /**
   * Kept so onResume() can pass it to setTitle.
   */
  private ViewGroup rootView;

  @Override protected String logTag() {
    return "TemperatureUnitSettingFragment";
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = (ViewGroup) inflater.inflate(R.layout.settings_temperature_unit_setting_layout,
        container, false);
    ViewInjector.applyTypeface(rootView);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  /**
   * INVISIBLE rather than GONE keeps the hidden mark's space, so the rows do not shift when the
   * choice changes.
   */
  @Override public void showFahrenheitSelected() {
    fahrenheitCheckMark.setVisibility(View.VISIBLE);
    celsiusCheckMark.setVisibility(View.INVISIBLE);
  }

  @Override public void onResume() {
    super.onResume();
    AppActivity activity = AppActivity.fromContext(getActivity());
    activity.setHeadingVisible(true);
    activity.setTitle(rootView, R.string.temperature_scale_settings__screen_title);
    // Needs the check marks bound by onCreateView, because it calls straight back into
    // showCelsiusSelected or showFahrenheitSelected.
    presenter.applyStoredUnit();
  }

  @OnClick(R.id.celsius_row) public void onCelsiusClicked() {
    presenter.selectCelsius();
  }

  @OnClick(R.id.fahrenheit_row) public void onFahrenheitClicked() {
    presenter.selectFahrenheit();
  }

  @Override public void showCelsiusSelected() {
    celsiusCheckMark.setVisibility(View.VISIBLE);
    fahrenheitCheckMark.setVisibility(View.INVISIBLE);
  }
}
