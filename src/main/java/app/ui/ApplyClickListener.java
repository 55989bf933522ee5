/*
 * Forwards a debounced click on the calibration fragment's apply button to onApplyButtonClick. The
 * ButterKnife base class drops repeat clicks arriving before the previous one has been handled.
 */
package app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ApplyClickListener
  extends DebouncingOnClickListener
{
  final SettingsCalibrationFragment$$ViewBinder binder;
  final SettingsCalibrationFragment fragment;
  
  ApplyClickListener(SettingsCalibrationFragment$$ViewBinder binder, SettingsCalibrationFragment fragment)
  {
    this.binder = binder;
    this.fragment = fragment;
  }
  
  @Override
  public void doClick(View view)
  {
    fragment.onApplyButtonClick();
  }
}
