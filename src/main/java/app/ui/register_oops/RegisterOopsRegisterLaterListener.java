/*
 * Debounced click handler for the oops screen's register-later button; doClick calls
 * onRegisterLaterClicked, which leads to the heating profile.
 */
package app.ui.register_oops;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterOopsRegisterLaterListener extends DebouncingOnClickListener {
  final RegisterOopsFragment$$ViewBinder binder;

  final RegisterOopsFragment fragment;

  RegisterOopsRegisterLaterListener(RegisterOopsFragment$$ViewBinder binder,
      RegisterOopsFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onRegisterLaterClicked();
  }
}
