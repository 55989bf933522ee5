/*
 * Long-click listener the ViewBinder puts on the serial number view. It returns the fragment's
 * result, which is always true, so the press is consumed, and unlike the click listeners it gets
 * no debouncing.
 */
package app.ui.device_info;

import android.view.View;

class SerialNumberLongClickListener implements View.OnLongClickListener {
    final DeviceInfoFragment$$ViewBinder binder;
    final DeviceInfoFragment fragment;

    SerialNumberLongClickListener(DeviceInfoFragment$$ViewBinder deviceInfoFragment$$ViewBinder, DeviceInfoFragment deviceInfoFragment) {
        this.binder = deviceInfoFragment$$ViewBinder;
        this.fragment = deviceInfoFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        return this.fragment.serialNumberLongClick(view);
    }
}
