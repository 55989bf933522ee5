/*
 * Forwards clicks on the firmware screen's main button, filtered by ButterKnife's debouncing base
 * class, to onButtonClick, which asks the presenter to handle the current action.
 */
package app.ui.firmware_update;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ButtonClickListener extends DebouncingOnClickListener {
  final FirmwareUpdateFragment$$ViewBinder binder;
  final FirmwareUpdateFragment fragment;

  ButtonClickListener(FirmwareUpdateFragment$$ViewBinder binder, FirmwareUpdateFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onButtonClick();
  }
}
