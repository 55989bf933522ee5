/*
 * Text watcher for the birth year field that clears that field's error through the fragment's
 * onBirthdayYearChanged.
 */
package app.ui.register_form;

import android.text.Editable;
import android.text.TextWatcher;

class BirthYearTextWatcher implements TextWatcher {
  final RegisterFormFragment target;

  final RegisterFormFragment$$ViewBinder binder;

  BirthYearTextWatcher(RegisterFormFragment$$ViewBinder binder, RegisterFormFragment registerFormFragment)
  {
    this.binder = binder;
    target = registerFormFragment;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
  {
  }

  @Override
  public void onTextChanged(CharSequence charsequence, int i, int j, int k)
  {
    // Runs on every change, such as a keystroke, deletion or paste, so a shown error disappears as
    // soon as the user edits the field.
    target.onBirthdayYearChanged();
  }
}
