/*
 * Debounced click handler for the continue button, holding the binder alongside the fragment;
 * doClick forwards the tap to the fragment's onContinueClicked, which submits the confirmation.
 */
package app.ui.register_link_confirmation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterLinkConfirmationContinueListener extends DebouncingOnClickListener {
  final RegisterLinkConfirmationFragment$$ViewBinder binder;

  final RegisterLinkConfirmationFragment fragment;

  RegisterLinkConfirmationContinueListener(RegisterLinkConfirmationFragment$$ViewBinder binder,
      RegisterLinkConfirmationFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onContinueClicked();
  }
}
