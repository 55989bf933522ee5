package app.ui.connect;

import app.ui.common.AppView;

import java.util.List;

/**
 * View driven by ConnectPresenter; every call may happen after the view detaches, so callers check
 * for null.
 */
interface ConnectView extends AppView {
    /**
     * Render list items of devices
     *
     * @param items Top-level list of DeviceListItems
     */
    void showDevices(List<DeviceListItem> items);

    /**
     * @param value whether the device list has any items
     */
    void setEmptyState(boolean value);

    /**
     * Disabled while the presenter has a connect or disconnect in progress.
     */
    void setScanEnabled(boolean value);

    void setBusy(boolean value);
}
