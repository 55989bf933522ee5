/*
 * An older device row with a connect/disconnect button that becomes a progress bar while that
 * device is in progress.
 */
package app.ui.connect;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

class DeviceViewHolderOld extends RecyclerView.ViewHolder {

    @Bind(R.id.nameTextView)              TextView  nameTextView;
    @Bind(R.id.connectButton)              Button   connectButton;
    @Bind(R.id.connect_progress_bar)      ProgressBar progressBar;

    private final ConnectPresenter presenter;
    private final DeviceAdapter listener;

    private DeviceListItem device;

    DeviceViewHolderOld(final DeviceAdapter listener, final ConnectFragment connectFragment, final View itemView) {
        super(itemView);
        this.listener = listener;
        this.presenter = connectFragment.getPresenter();
        ButterKnife.bind(this, itemView);
    }

    /**
     * The button text follows the item's connected state, and the button is disabled while the
     * presenter is busy connecting.
     */
    void bind(DeviceListItem item) {
        device = item;
        boolean isConnected = device.isConnected();
        nameTextView.setText(item.getName());
        connectButton.setText(isConnected ? R.string.word_disconnect : R.string.word_connect);
        connectButton.setEnabled(!presenter.isInProgress());
        // When the device is in progress, the button becomes INVISIBLE and keeps its space while
        // the bar is shown; otherwise the bar is GONE.
        connectButton.setVisibility(device.isInProgress() ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(device.isInProgress() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.connectButton) void onConnectButtonClick() {
        // The adapter is told about the click before the in-progress check, so it hears every
        // click, even ones the presenter ignores.
        listener.onConnectClicked();
        if (presenter.isInProgress()) {
            return;
        }
        // Passes the stored device to the presenter, which decides whether to connect or
        // disconnect.
        presenter.onDeviceClick(device);
    }

    @Override public String toString() {
        return super.toString() +
                " '" + device;
    }

}
