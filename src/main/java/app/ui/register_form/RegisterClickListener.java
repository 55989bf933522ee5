/*
 * Debounced click handler for the register button. Once ButterKnife's repeat-click filter lets a
 * click through, doClick calls onRegisterClicked, which starts validation and submission.
 */
package app.ui.register_form;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterClickListener extends DebouncingOnClickListener {
  final RegisterFormFragment target;

  final RegisterFormFragment$$ViewBinder binder;

  RegisterClickListener(RegisterFormFragment$$ViewBinder binder, RegisterFormFragment registerFormFragment)
  {
    super();
    this.binder = binder;
    target = registerFormFragment;
  }

  @Override
  public void doClick(View view)
  {
    target.onRegisterClicked();
  }
}
