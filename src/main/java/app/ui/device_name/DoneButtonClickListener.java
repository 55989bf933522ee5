/*
 * Forwards done-button clicks, filtered by ButterKnife's debouncing base class, to the fragment's
 * onDoneButtonClick, which asks the presenter to save the typed name.
 */
package app.ui.device_name;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneButtonClickListener extends DebouncingOnClickListener {
  final DeviceNameFragment$$ViewBinder binder;
  final DeviceNameFragment fragment;

  DoneButtonClickListener(DeviceNameFragment$$ViewBinder binder, DeviceNameFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onDoneButtonClick();
  }
}
