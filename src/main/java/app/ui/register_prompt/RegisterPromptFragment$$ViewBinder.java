/*
 * Binds the prompt layout with ButterKnife: bind assigns the first text view to registerPromptText
 * and attaches debounced listeners to the register and later buttons, and unbind clears the text
 * field.
 */
package app.ui.register_prompt;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class RegisterPromptFragment$$ViewBinder<T extends RegisterPromptFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_prompt_text_one, "field 'registerPromptText'");
    target.registerPromptText = (TextView) finder.castView(view, R.id.register_prompt_text_one, "field 'registerPromptText'");
    // The buttons get no fields; they only receive listeners that call the fragment's click
    // methods.
    view = finder.findRequiredView(source, R.id.registration_prompt_register_button, "method 'onRegisterClicked'");
    view.setOnClickListener(new RegisterPromptRegisterListener(this, target));
    view = finder.findRequiredView(source, R.id.registration_prompt_later_button, "method 'onLaterClicked'");
    view.setOnClickListener(new RegisterPromptLaterListener(this, target));
  }

  @Override public void unbind(T target) {
    target.registerPromptText = null;
  }
}
