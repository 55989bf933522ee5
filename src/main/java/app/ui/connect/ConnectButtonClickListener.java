/*
 * Click listener for the connect button that passes each click that gets through the debouncing
 * base class on to the fragment's connectDeviceButtonClicked.
 */
package app.ui.connect;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConnectButtonClickListener
        extends DebouncingOnClickListener {

    final ConnectFragment$$ViewBinder binder;
    final ConnectFragment fragment;

    ConnectButtonClickListener(ConnectFragment$$ViewBinder binder, ConnectFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The base class calls doClick only for clicks it lets through, so quick repeat taps do
        // not start several auto-connects.
        fragment.connectDeviceButtonClicked();
    }
}
