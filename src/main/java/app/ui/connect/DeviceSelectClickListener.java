/*
 * Forwards each debounced click on a current-style row to that holder's onDeviceSelectClick;
 * ButterKnife drops rapid repeat clicks.
 */
package app.ui.connect;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeviceSelectClickListener extends DebouncingOnClickListener {

    final DeviceViewHolder$$ViewBinder binder;
    final DeviceViewHolder holder;

    DeviceSelectClickListener(DeviceViewHolder$$ViewBinder binder, DeviceViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void doClick(View p0) {
        this.holder.onDeviceSelectClick();
    }
}
