/*
 * Click listener the ViewBinder puts on the update-firmware view. doClick forwards to
 * DeviceInfoFragment.updateFirmwareClick, and DebouncingOnClickListener drops clicks that arrive
 * in quick succession.
 */
package app.ui.device_info;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UpdateFirmwareClickListener extends DebouncingOnClickListener {
    final DeviceInfoFragment$$ViewBinder binder;
    final DeviceInfoFragment fragment;

    UpdateFirmwareClickListener(DeviceInfoFragment$$ViewBinder deviceInfoFragment$$ViewBinder, DeviceInfoFragment deviceInfoFragment) {
        this.binder = deviceInfoFragment$$ViewBinder;
        this.fragment = deviceInfoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.updateFirmwareClick();
    }
}
