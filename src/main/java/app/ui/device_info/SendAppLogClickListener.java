/*
 * Click listener the ViewBinder puts on the send-log view. doClick forwards to
 * DeviceInfoFragment.sendAppLogClick, and DebouncingOnClickListener drops clicks that arrive in
 * quick succession.
 */
package app.ui.device_info;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendAppLogClickListener extends DebouncingOnClickListener {
    final DeviceInfoFragment$$ViewBinder binder;
    final DeviceInfoFragment fragment;

    SendAppLogClickListener(DeviceInfoFragment$$ViewBinder deviceInfoFragment$$ViewBinder, DeviceInfoFragment deviceInfoFragment) {
        this.binder = deviceInfoFragment$$ViewBinder;
        this.fragment = deviceInfoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.sendAppLogClick();
    }
}
