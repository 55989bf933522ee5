/*
 * Passes each change of the customer service id text to SendLogFragment.onCustomerServiceIdChanged
 * with the whole current text, from onTextChanged; the before and after hooks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

class CustomerServiceIdWatcher implements TextWatcher {
  final SendLogFragment$$ViewBinder binder;
  final SendLogFragment fragment;

  CustomerServiceIdWatcher(SendLogFragment$$ViewBinder binder, SendLogFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    fragment.onCustomerServiceIdChanged(text);
  }
}
