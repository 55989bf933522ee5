/*
 * Binds the oops layout with ButterKnife: bind finds the continue and register-later buttons and
 * attaches a debounced listener to each. The fragment has no bound fields, so unbind has nothing
 * to clear.
 */
package app.ui.register_oops;

import android.view.View;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class RegisterOopsFragment$$ViewBinder<T extends RegisterOopsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_oops_continue_button, "method 'onContinueClicked'");
    view.setOnClickListener(new RegisterOopsContinueListener(this, target));
    view = finder.findRequiredView(source, R.id.register_oops_register_later_button, "method 'onRegisterLaterClicked'");
    view.setOnClickListener(new RegisterOopsRegisterLaterListener(this, target));
  }

  @Override public void unbind(T target) {
  }
}
