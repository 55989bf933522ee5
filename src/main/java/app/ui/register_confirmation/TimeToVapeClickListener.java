/*
 * Debounced click handler for the confirmation button: ButterKnife's DebouncingOnClickListener
 * filters rapid repeat clicks and calls doClick, which forwards to the fragment's
 * onTimeToVapeClicked.
 */
package app.ui.register_confirmation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TimeToVapeClickListener extends DebouncingOnClickListener {
  final RegisterConfirmationFragment target;

  final RegisterConfirmationFragment$$ViewBinder binder;

  TimeToVapeClickListener(RegisterConfirmationFragment$$ViewBinder binder, RegisterConfirmationFragment fragment)
  {
    super();
    this.binder = binder;
    target = fragment;
  }

  @Override
  public void doClick(View view)
  {
    target.onTimeToVapeClicked();
  }
}
