/*
 * Wires the confirmation fragment's button at bind time: the required view is looked up in the
 * inflated layout and given a debouncing listener that calls onTimeToVapeClicked. Unbind has no
 * fields to clear.
 */
package app.ui.register_confirmation;

import android.view.View;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class RegisterConfirmationFragment$$ViewBinder<T extends RegisterConfirmationFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_confirm_time_to_vape_button, "method 'onTimeToVapeClicked'");
    view.setOnClickListener(new TimeToVapeClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
  }
}
