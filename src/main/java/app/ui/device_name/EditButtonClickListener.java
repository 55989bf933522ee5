/*
 * Forwards edit-button clicks, filtered by ButterKnife's debouncing base class, to the fragment's
 * onEditButtonClick, which has the presenter switch the view into edit mode.
 */
package app.ui.device_name;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditButtonClickListener extends DebouncingOnClickListener {
  final DeviceNameFragment$$ViewBinder binder;
  final DeviceNameFragment fragment;

  EditButtonClickListener(DeviceNameFragment$$ViewBinder binder, DeviceNameFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onEditButtonClick();
  }
}
