/*
 * Item-selection listener for the country spinner. Any selection, including position 0, calls
 * onCountrySelected, which clears the country error. Losing the selection does nothing.
 */
package app.ui.register_form;

import android.view.View;
import android.widget.AdapterView;

class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
  final RegisterFormFragment target;

  final RegisterFormFragment$$ViewBinder binder;

  CountrySelectedListener(RegisterFormFragment$$ViewBinder binder, RegisterFormFragment registerFormFragment)
  {
    this.binder = binder;
    target = registerFormFragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
  {
    target.onCountrySelected();
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterview)
  {
  }
}
