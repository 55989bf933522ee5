/*
 * Shows DeviceListItem values in a RecyclerView, using one of two row layouts for the whole list,
 * chosen by a constructor flag. setItems diffs the old list against the new one and dispatches
 * only the changed rows. Each holder then binds the item at its position.
 */
package app.ui.connect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.support.Tracer;
import app.util.ViewInjector;

import java.util.Collections;
import java.util.List;

import thefirefly.android.prod.R;

class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type 1 uses the older layout and holder; type 0 uses the current one.
     */
    private final int oldViewType = 1;

    private final int newViewType = 0;

    private List<DeviceListItem> items = Collections.emptyList();
    private ConnectFragment fragment;
    private boolean showOldStyle;

    DeviceAdapter(ConnectFragment fragment, boolean value) {
        this.showOldStyle = value;
        this.fragment = fragment;
    }

    void setItems(List<DeviceListItem> items) {
        // The diff is computed against the old list before the swap. The items are replaced before
        // dispatching so that rebinds read the new list.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DeviceDiffCallback(this.items, items));
        this.items = items;
        result.dispatchUpdatesTo(this);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == this.oldViewType) {
            View connectItem = inflater.inflate(R.layout.settings_connect_item_old, parent, false);
            ViewInjector.applyTypeface(connectItem);
            return new DeviceViewHolderOld(this, this.fragment, connectItem);
        }
        View connectItem = inflater.inflate(R.layout.settings_connect_item, parent, false);
        ViewInjector.applyTypeface(connectItem);
        return new DeviceViewHolder(this, fragment, connectItem);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, fixed by the flag passed to the constructor.
        return this.showOldStyle ? this.oldViewType : this.newViewType;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, set in onCreateViewHolder from the view type, decides which bind
        // method runs.
        if (holder instanceof DeviceViewHolderOld) {
            ((DeviceViewHolderOld) holder).bind(this.items.get(position));
        } else {
            ((DeviceViewHolder) holder).bind(this.items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    void onConnectClicked() {
        // Only records a trace line.
        Tracer.trace("DeviceAdapter, connect button clicked.");
    }
}
