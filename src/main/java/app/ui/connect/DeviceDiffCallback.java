/*
 * Tells DiffUtil how two device lists differ. Two rows are the same device when their scan names
 * match, and unchanged when every field compared by DeviceListItem.equals matches.
 */
package app.ui.connect;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

class DeviceDiffCallback extends DiffUtil.Callback {

    private final List<DeviceListItem> oldItems;
    private final List<DeviceListItem> newItems;

    DeviceDiffCallback(List<DeviceListItem> oldItems, List<DeviceListItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A change in name, selection, progress, connection or enablement makes DiffUtil rebind
        // the row.
        return this.oldItems.get(oldItemPosition).equals(this.newItems.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A null scan name on the old item throws here.
        return this.oldItems.get(oldItemPosition).getScanDeviceName().equals(this.newItems.get(newItemPosition).getScanDeviceName());
    }
}
