/*
 * Forwards each debounced click on an older-style row's connect button to that row holder's
 * onConnectButtonClick; ButterKnife drops rapid repeat clicks.
 */
package app.ui.connect;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeviceConnectClickListener extends DebouncingOnClickListener {

    final DeviceViewHolderOld$$ViewBinder binder;
    final DeviceViewHolderOld holder;

    DeviceConnectClickListener(DeviceViewHolderOld$$ViewBinder binder, DeviceViewHolderOld holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void doClick(View p0) {
        this.holder.onConnectButtonClick();
    }
}
