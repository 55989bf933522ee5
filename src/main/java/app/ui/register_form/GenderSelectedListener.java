/*
 * Item-selection listener for the gender spinner. Each selection calls onGenderSelected, which
 * moves a position 0 pick to position 1. onNothingSelected is left empty.
 */
package app.ui.register_form;

import android.view.View;
import android.widget.AdapterView;

class GenderSelectedListener implements AdapterView.OnItemSelectedListener {
  final RegisterFormFragment target;

  final RegisterFormFragment$$ViewBinder binder;

  GenderSelectedListener(RegisterFormFragment$$ViewBinder binder, RegisterFormFragment registerFormFragment)
  {
    this.binder = binder;
    target = registerFormFragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
  {
    target.onGenderSelected();
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterview)
  {
  }
}
