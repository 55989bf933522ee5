/*
 * Forwards a debounced click on the calibration fragment's tap button to onTapButtonClick. The
 * ButterKnife base class drops repeated clicks.
 */
package app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TapClickListener
  extends DebouncingOnClickListener
{
  final SettingsCalibrationFragment$$ViewBinder binder;
  final SettingsCalibrationFragment fragment;
  
  TapClickListener(SettingsCalibrationFragment$$ViewBinder binder, SettingsCalibrationFragment fragment)
  {
    this.binder = binder;
    this.fragment = fragment;
  }
  
  @Override
  public void doClick(View view)
  {
    fragment.onTapButtonClick();
  }
}
