/*
 * One selectable row of the device list, showing the device name and a check mark for the selected
 * state.
 */
package app.ui.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

class DeviceViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.nameTextView)              TextView  nameTextView;
    @Bind(R.id.check_mark_image_view)   ImageView     checkImageView;

    private final ConnectPresenter presenter;
    private final DeviceAdapter listener;

    private DeviceListItem device;

   DeviceViewHolder(final DeviceAdapter listener, final ConnectFragment connectFragment, final View itemView) {
        super(itemView);
        this.listener = listener;
        // Takes the presenter from the fragment, so every row works with the same presenter the
        // screen uses.
        this.presenter = connectFragment.getPresenter();
        ButterKnife.bind(this, itemView);
    }

    /**
     * Keeps the item for clicks, shows the check mark only when it is selected, and disables the
     * row while the presenter is in progress.
     */
    void bind(DeviceListItem item) {
        device = item;
        nameTextView.setText(item.getName());
        checkImageView.setVisibility(device.isSelected() ? View.VISIBLE : View.INVISIBLE);
        itemView.setEnabled(!presenter.isInProgress());
    }

    @OnClick(R.id.row) void onDeviceSelectClick() {
        // Clicks during a connection are ignored. Otherwise the stored device's selection is
        // toggled through the presenter.
        if (presenter.isInProgress()) {
            return;
        }
        presenter.toggleSelection(device);
    }

    @Override public String toString() {
        return super.toString() +
                " '" + device;
    }

}
