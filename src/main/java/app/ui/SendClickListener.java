/*
 * Forwards a debounced click on the send-log fragment's send button to the fragment's sendClick.
 */
package app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendClickListener
  extends DebouncingOnClickListener
{
  final SendLogFragment$$ViewBinder binder;
  final SendLogFragment fragment;
  
  SendClickListener(SendLogFragment$$ViewBinder binder, SendLogFragment fragment)
  {
    this.binder = binder;
    this.fragment = fragment;
  }
  
  @Override
  public void doClick(View view)
  {
    fragment.sendClick();
  }
}
