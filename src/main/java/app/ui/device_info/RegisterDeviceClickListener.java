/*
 * Click listener the ViewBinder puts on the register row. doClick forwards to
 * DeviceInfoFragment.registerDeviceClick, and DebouncingOnClickListener drops clicks that arrive
 * in quick succession.
 */
package app.ui.device_info;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RegisterDeviceClickListener extends DebouncingOnClickListener {
    final DeviceInfoFragment$$ViewBinder binder;
    final DeviceInfoFragment fragment;

    RegisterDeviceClickListener(DeviceInfoFragment$$ViewBinder deviceInfoFragment$$ViewBinder, DeviceInfoFragment deviceInfoFragment) {
        this.binder = deviceInfoFragment$$ViewBinder;
        this.fragment = deviceInfoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.registerDeviceClick();
    }
}
