/*
 * Binds the confirmation layout to the fragment with ButterKnife: bind looks up the progress bar
 * and the continue button in source, assigns the bar to the fragment's field and attaches the
 * debounced continue listener; unbind clears the field.
 */
package app.ui.register_link_confirmation;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class RegisterLinkConfirmationFragment$$ViewBinder<T extends RegisterLinkConfirmationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_link_confirm_progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.register_link_confirm_progress_bar, "field 'progressBar'");
    // The button gets no field; it only receives the listener.
    view = finder.findRequiredView(source, R.id.register_link_confirm_continue_button, "method 'onContinueClicked'");
    view.setOnClickListener(new RegisterLinkConfirmationContinueListener(this, target));
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
  }
}
