/*
 * Drives the device connection screen. It merges recently scanned devices into a list of
 * DeviceListItem values, caches devices and items by display name, and pushes the list to
 * ConnectView. Scanner and connection-state callbacks are registered in onResume, removed in
 * onPause, and rebuild the list when they fire. A click starts a connect, a disconnect, or a
 * switch: the switch closes the current device, and onClosed then posts the queued connect. When a
 * device opens it is recorded and a firmware version check starts; the screen then either
 * navigates to a firmware update or starts a sync whose result picks the next screen.
 */
package app.ui.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.device.update.CheckForLatestFirmwareVersionService;
import app.firefly.Firefly;
import app.firefly.FireflyConfig;
import app.firefly.FireflyManager;
import app.firefly.FireflyRegistry;
import app.firefly.FireflyScanner;
import app.firefly.FireflyStateBroadcaster;
import app.firefly.ble.BluetoothLeController;
import app.repository.BluetoothCallback;
import app.repository.DeviceNameRepository;
import app.repository.DeviceRepositoryProvider;
import app.support.AppUtils;
import app.support.NetworkUtils;
import app.ui.common.AppState;
import app.ui.common.SyncManager;
import app.ui.common.ViewPresenter;
import app.base.BaseApplication;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the device connection screen.
 */
class ConnectPresenter extends ViewPresenter<ConnectView> {

    /**
     * Both scanner listeners only rebuild the list, so it follows scan start and stop while the
     * presenter is resumed.
     */
    private final ScanStartRefreshListener scanStartListener = new ScanStartRefreshListener();
    private final FireflyScanner.ScanStopListener scanStopListener = new ScanStopRefreshListener();
    /**
     * Listens for device connection state changes
     */
    private final DeviceEventListener stateListener = new DeviceEventListener();

    /**
     * Registered in onResume for the "firmware_latest_versions_received" local broadcast and
     * unregistered in onPause.
     */
    private final BroadcastReceiver versionReceiver = new VersionReceiver();

    /**
     * Devices by scan device name
     */
    private final Map<String, Firefly> devicesByName = new HashMap<>();
    /**
     * Keyed like devicesByName by the device's display name. refreshDeviceList replaces entries on
     * each rebuild and toggleSelection rewrites them, but nothing here removes one, so a device
     * that leaves the scan keeps its cached item and selected flag.
     */
    private final Map<String, DeviceListItem> itemsByName = new HashMap<>();
    /**
     * Runs the post-connect sync in startUpdate; its result comes back through FlagCallback.
     */
    private final SyncManager syncManager = new SyncManager();
    /**
     * Maps a device name to a stored user-facing name. LoadDevicesTask replaces the whole map from
     * the executor; until then it is empty and names fall back to the device's own names.
     */
    Map<String, String> displayNames = new HashMap<>();
    /**
     * Firefly repo
     */
    DeviceNameRepository deviceSource = DeviceRepositoryProvider.get().getRepository();
    /**
     * Top-level list of all available device items from a scan
     */
    private List<DeviceListItem> items = new ArrayList<>();
    /**
     * A connect queued while the old device closes; onClosed posts it through handler and then
     * clears it.
     */
    private Runnable pendingConnect = null;
    private boolean hasSelection = false;
    /**
     * Set before a connect or disconnect starts and cleared by callbacks or early exits. While
     * true, clicks and autoConnect do nothing, items are built disabled, and scanning is disabled
     * in the view.
     */
    private boolean inProgress = false;
    /**
     * Created in attachView, and onClosed posts pendingConnect through it, so a device switch
     * relies on a view having been attached.
     */
    private Handler handler = null;

    /**
     * Set only by a direct connect in connectDevice. onClosed reads it to tell a failed attempt
     * (flags above zero) from an ordinary close, then resets it.
     */
    boolean awaitingConnection;

    public boolean isInProgress() {
        return this.inProgress;
    }

    private class ScanStartRefreshListener implements FireflyScanner.ScanStartListener {

        ScanStartRefreshListener() {
        }

        @Override
        public void onScanStarted() {
            ConnectPresenter.this.refresh();
        }
    }

    /**
     * Updates device list when scanning stops
     */
    private class ScanStopRefreshListener implements FireflyScanner.ScanStopListener {

        ScanStopRefreshListener() {
        }

        @Override
        public void onScanStopped() {
            ConnectPresenter.this.refresh();
        }
    }

    /**
     * Broadcast invoked on latest version available
     */
    private class VersionReceiver extends BroadcastReceiver {

        VersionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Firefly device = FireflyManager.getConnected();

            // Once the latest firmware versions arrive, start the update if the connected device is outdated
            if (device != null && (AppUtils.isOutdatedFirmware(device.getVersion()) && NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext()))) {
                ConnectPresenter.this.startFirmwareUpdate();
            }
        }
    }


    private class DeviceEventListener implements FireflyStateBroadcaster.FireflyStateListener {

        DeviceEventListener() {
        }

        @Override
        public void onOpened(Firefly device) {
            // The progress flag and the busy state from a direct connect (beginBusy(0)) are
            // released before the list is rebuilt to show the device as connected.
            ConnectPresenter.this.setInProgress(false);
            ConnectPresenter.this.endBusy(0);
            ConnectPresenter.this.showBusy(false);
            ConnectPresenter.this.refreshDeviceList();
            ConnectPresenter.this.recordDevice(device);
            CheckForLatestFirmwareVersionService.start(BaseApplication.getAppContext());
            // A device without a serial number stops here and gets neither the firmware update nor
            // the sync; recordDevice skips it too.
            String name = device.getSerialNumber();
            if (name == null) {
                return;
            }
            // Example: an outdated version with the network up navigates to the autostarting
            // update, while the same device offline goes to startUpdate.
            if (AppUtils.isOutdatedFirmware(device.getVersion()) && NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
                ConnectPresenter.this.startFirmwareUpdate();
            } else {
                ConnectPresenter.this.startUpdate(name);
            }
        }

        @Override
        public void onDisconnected(Firefly device) {
            // A disconnect only rebuilds the list; progress and busy state are left to onClosed.
            ConnectPresenter.this.refreshDeviceList();
        }

        @Override
        public void onClosed(Firefly device, int flags) {
            // Clears the connect busy state and progress first. If a switch was queued, progress
            // is set again before the queued connect is posted, so clicks stay blocked until it
            // runs.
            ConnectPresenter.this.endBusy(0);
            ConnectPresenter.this.setInProgress(false);
            if (ConnectPresenter.this.pendingConnect != null) {
                ConnectPresenter.this.setInProgress(true);
                ConnectPresenter.this.handler.post(ConnectPresenter.this.pendingConnect);
                ConnectPresenter.this.pendingConnect = null;
            }
            // Ends the busy state begun by the switch and disconnect paths (beginBusy(1)).
            ConnectPresenter.this.endBusy(1);
            ConnectPresenter.this.refreshDeviceList();
            // A close with flags above zero while a direct connect was awaited shows the view's
            // busy state and clears progress so another pick is possible.
            if (flags > 0 && ConnectPresenter.this.awaitingConnection) {
                ConnectPresenter.this.setInProgress(false);
                ConnectPresenter.this.showBusy(true);
            }
            ConnectPresenter.this.awaitingConnection = false;

        }
    }

    /**
     * Returns the first selected item
     */
    private DeviceListItem findSelectedItem() {
        // Scans the current list in order: with several selected items the first one wins, and
        // null means none is selected.
        for (DeviceListItem item : this.items) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Checks whether the Bluetooth controller is available and enabled
     */
    private boolean isBluetoothEnabled() {
        BluetoothLeController controller = FireflyScanner.getBluetoothController();
        // A missing controller counts as disabled.
        return controller != null ? controller.isEnabled() : false;
    }

    /**
     * Loads stored device names from the repository in the background
     */
    private void loadDevices() {
        // LoadDevicesTask fills displayNames and then requests a list rebuild.
        this.executor.execute(new LoadDevicesTask(this));
    }

    private void refresh() {
        this.refreshDeviceList();
    }

    private void startFirmwareUpdate() {
        // Reached from onOpened and from VersionReceiver.
        this.navigate(AppState.UPDATE_FIRMWARE_AUTOSTART);
    }

    /**
     * Connects the selected item, or the only item when exactly one is listed. The item is looked
     * up again in itemsByName by scan name, so the cached item is used.
     */
    void autoConnect() {
        DeviceListItem selected = this.findSelectedItem();
        if (this.isInProgress()) {
            return;
        }
        this.setInProgress(true);
        if (selected != null) {
            this.connectDevice(this.itemsByName.get(selected.getScanDeviceName()));
        } else if (this.items.size() == 1) {
            this.connectDevice(this.itemsByName.get(this.items.get(0).getScanDeviceName()));
        } else {
            // Nothing to connect: the progress taken above ends here.
            this.setInProgress(false);
        }
    }

    /**
     * Rebuilds the device list from recently seen devices and passes it to the view
     */
    void refreshDeviceList() {

        List<Firefly> devices = new ArrayList<>();

        // Add any recent devices
        devices.addAll(FireflyScanner.getRecentUartDevices());

        // Recent UART devices come first, then recent OTA devices; this order is the order shown.
        devices.addAll(FireflyScanner.getRecentOtaDevices());

        // Without an enabled Bluetooth controller no devices are listed
        if (!this.isBluetoothEnabled()) {
            devices.clear();
        }

        // temporary items copy
        List<DeviceListItem> tempItems = new ArrayList();

        // whether any listed device is the connected one
        boolean foundSelected = false;

        // iterate over master list of devices
        for (Firefly device : devices) {

            // The display name is the key for both caches and the item's scan name. An existing
            // item is copied so its selected flag survives the rebuild.
            String scanDeviceName = device.getDisplayName();

            DeviceListItem.Builder builder;

            if (this.itemsByName.containsKey(scanDeviceName)) {
                // temp builder if there is already a cached device item
                builder = new DeviceListItem.Builder(this.itemsByName.get(scanDeviceName));
            } else {
                builder = new DeviceListItem.Builder(); // else create and set scan device name
                builder.setScanDeviceName(scanDeviceName);
            }

            // Name precedence: the stored name for the device name, then the legacy specified
            // name, then the display name. For example, with no stored entry and a null legacy
            // name, the row shows the display name.
            String deviceName = this.displayNames.get(device.getDeviceName());

            if (deviceName == null) {
                deviceName = device.getLegacySpecifiedName();
            }

            // The item whose name matches the device the manager is connecting to is shown in
            // progress.
            boolean isSelected = device.getDisplayName().equals(FireflyManager.getConnectingName());

            // Stays true once any device has matched.
            foundSelected = !foundSelected ? isSelected : true;

            // An item counts as connected only if the manager's connected device is open and has
            // this device's address.
            builder.setConnected(FireflyManager.getConnected() != null && FireflyManager.getConnected().isConnected() && FireflyManager.getConnected().address.equals(device.address));

            if (deviceName == null) {
                deviceName = device.getDisplayName();
            }


            builder.setName(deviceName);
            builder.setInProgress(isSelected);



            // Items are built disabled while the presenter has an operation in progress.
            builder.setEnabled(!this.isInProgress());

            DeviceListItem toRender = builder.build();

            this.hasSelection = isSelected;

            tempItems.add(toRender);

            // cache new device
            this.devicesByName.put(scanDeviceName, device);

            // cache new device list item
            this.itemsByName.put(scanDeviceName, toRender);
        }

        // this.items still holds the previous list here. When none of its items is selected, the
        // first rebuilt item is marked selected, so autoConnect has a selection to use.
        if (this.findSelectedItem() == null && !tempItems.isEmpty()) {
            tempItems.get(0).setSelected(true);
            this.hasSelection = true;
        }

        this.items = tempItems;

        // With no view attached, only the cached state is updated.
        if (this.getView() != null) {
            this.getView().showDevices(tempItems);
            this.getView().setEmptyState(!tempItems.isEmpty());
            if (foundSelected) {
                // A device still being connected to keeps the connect busy state on.
                this.beginBusy(0);
            }
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume, so no listener or receiver stays registered while the screen is
        // paused.
        FireflyScanner.removeScanStartListener(this.scanStartListener);
        FireflyScanner.removeScanStopListener(this.scanStopListener);
        FireflyStateBroadcaster.removeListener(this.stateListener);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(this.versionReceiver);
    }

    @Override
    public void onResume() {
        FireflyScanner.addScanStartListener(this.scanStartListener);
        FireflyScanner.addScanStopListener(this.scanStopListener);
        FireflyStateBroadcaster.addListener(this.stateListener);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(this.versionReceiver, new IntentFilter("firmware_latest_versions_received"));
    }

    /**
     * Connects to a specified device
     */
    private void connectDevice(DeviceListItem item) {
        // Firefly is looked up by scan name; a name never cached gives a null device and
        // hasOtaRecovery then throws.
        Firefly device = this.devicesByName.get(item.getScanDeviceName());
        // A device the scanner also knows by address goes to OTA recovery instead of a normal
        // connect, unless another device is already connected.
        boolean preferOta = hasOtaRecovery(device);
        Firefly oldDevice = FireflyManager.getConnected();
        // Switching devices: queue the new connect, close the old one, and let onClosed
        // post the queued run.
        if (oldDevice != null && oldDevice.isConnected()) {
            // Clicking the device that is already connected only clears progress.
            if (FireflyManager.isConnectedTo(device)) {
                Timber.tag("ConnectPresenter").w("Trying to connect to already connected device");
                this.setInProgress(false);
                return;
            }

            // The old device is registered and the new one unregistered before close; onClosed
            // then runs the queued EnableBluetoothRunnable.
            this.pendingConnect = new EnableBluetoothRunnable(this, device);
            this.beginBusy(1);
            FireflyRegistry.register(oldDevice);
            FireflyRegistry.unregister(device);
            FireflyManager.close(true);
        } else if (preferOta) {
            this.navigate(AppState.UPDATE_FIRMWARE_OTA_RECOVERY, device.address);
        } else {
            // Direct connect: onOpened or onClosed ends busy state 0, and awaitingConnection lets
            // onClosed recognise a failed attempt.
            this.beginBusy(0);
            FireflyRegistry.unregister(device);
            FireflyManager.connect(device);
            this.awaitingConnection = true;
        }
    }

    private void connectByName(String scanDeviceName) {
        // An item missing from the cache only clears progress, so the flag set by onDeviceClick
        // does not stay set.
        DeviceListItem item = this.itemsByName.get(scanDeviceName);
        if (item != null) {
            this.connectDevice(item);
        } else {
            this.setInProgress(false);
        }
    }

    private void disconnectDevice(DeviceListItem item) {
        Firefly device = this.devicesByName.get(item.getScanDeviceName());

        Firefly connectedDevice = FireflyManager.getConnected();

        // If the connected device is connected and is the same as the device
        if (connectedDevice != null && connectedDevice.isConnected() && FireflyManager.isConnectedTo(device)) {
            // endBusy(1) in onClosed ends this busy state.
            this.beginBusy(1);


            FireflyRegistry.register(device);
            FireflyManager.close(true);
            return;
        }
        // Any other case only warns and clears progress.
        Timber.tag("ConnectPresenter").w("Trying to disconnect not connected device");
        this.setInProgress(false);
    }

    private boolean hasOtaRecovery(Firefly device) {
        // True when the scanner holds a device with this address; a null device throws here.
        return FireflyScanner.getDeviceByAddress(device.address) != null;
    }

    @Override
    public void attachView(ConnectView view) {
        super.attachView(view);
        // The handler uses the looper of the thread that calls attachView. Each attach also starts
        // a fresh load of stored names.
        this.handler = new Handler();
        this.loadDevices();
    }

    void onDeviceClick(DeviceListItem item) {
        // Clicks are ignored during any sync, any connect in the manager, or an operation of this
        // presenter.
        if (SyncManager.isBusy() || FireflyManager.isConnecting() || this.isInProgress()) {
            return;
        }

        // A connected item is disconnected and an unconnected one connected. Both paths set
        // progress first, and the called methods clear it on their early exits.
        if (item.isConnected()) {
            this.setInProgress(true);
            this.setItemSelected(item, false);
            this.disconnectDevice(item);
        } else {
            this.setInProgress(true);
            this.setItemSelected(item, true);
            this.connectByName(item.getScanDeviceName());
        }
    }

    private void recordDevice(Firefly device) {
        String serialNumber = device.getSerialNumber();
        if (serialNumber == null) {
            return;
        }
        BluetoothCallback record = new BluetoothCallback();
        record.setSerialNumber(serialNumber);
        record.setDeviceName(device.getDeviceName());
        FireflyConfig config = Firefly.loadConfig(device.address);
        // The configured name is stored when it is non-empty, otherwise the display name; a config
        // with an empty specified name stores the display name. SelectDeviceRunnable writes the
        // record on the executor.
        if (config == null || config.getSpecifiedName() == null || config.getSpecifiedName().length() <= 0) {
            record.setName(device.getDisplayName());
        } else {
            record.setName(config.getSpecifiedName());
        }
        this.executor.execute(new SelectDeviceRunnable(this, record));
    }

    private void showBusy(boolean value) {
        ConnectView view = this.getView();
        if (view != null) {
            view.setBusy(value);
        }
    }

    void toggleSelection(DeviceListItem item) {
        // Selection does not change while the presenter is busy.
        if (this.isBusy()) {
            return;
        }
        // Marks only the clicked item selected and clears the others.
        for (Map.Entry<String, DeviceListItem> entry : this.itemsByName.entrySet()) {
            boolean isClickedItem = entry.getKey().equals(item.getScanDeviceName());
            if (isClickedItem != entry.getValue().isSelected()) {
                DeviceListItem.Builder builder = new DeviceListItem.Builder(entry.getValue());
                builder.setSelected(isClickedItem);
                entry.setValue(builder.build());
            }
        }
        // The rebuild copies the updated selected flags from the cache into the new list.
        this.refreshDeviceList();
    }

    private void startUpdate(String serialNumber) {
        // ShowPromptTask ends this busy state when the sync result arrives.
        this.beginBusy(2);
        this.syncManager.startLoad(serialNumber, new FlagCallback(this));
    }

    private void setItemSelected(DeviceListItem selected, boolean value) {
        // A scan name missing from itemsByName throws here.
        this.itemsByName.get(selected.getScanDeviceName()).setInProgress(value);
        this.refreshDeviceList();
    }

    void setInProgress(boolean value) {
        this.inProgress = value;
        ConnectView view = this.getView();
        if (view != null) {
            // Scanning is enabled only while no operation is in progress.
            view.setScanEnabled(!this.isInProgress());
        }
    }
}
