/*
 * Debounced click handler for the prompt's later button; doClick calls onLaterClicked, which
 * navigates to the heating profile.
 */
package app.ui.register_prompt;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterPromptLaterListener extends DebouncingOnClickListener {
  final RegisterPromptFragment$$ViewBinder binder;

  final RegisterPromptFragment fragment;

  RegisterPromptLaterListener(RegisterPromptFragment$$ViewBinder binder,
      RegisterPromptFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onLaterClicked();
  }
}
