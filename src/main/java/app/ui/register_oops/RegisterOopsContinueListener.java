/*
 * Debounced click handler for the oops screen's continue button; doClick calls the fragment's
 * onContinueClicked, which pops back to the previous screen.
 */
package app.ui.register_oops;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterOopsContinueListener extends DebouncingOnClickListener {
  final RegisterOopsFragment$$ViewBinder binder;

  final RegisterOopsFragment fragment;

  RegisterOopsContinueListener(RegisterOopsFragment$$ViewBinder binder,
      RegisterOopsFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onContinueClicked();
  }
}
