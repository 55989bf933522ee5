/*
 * Keeps two lists of Fireflies found by Bluetooth LE scans, split by whether the advertisement
 * carries the UART service or the OTA-update service, and runs the scan as a loop on a main-thread
 * handler. ScanRestartTask stops and restarts the scan about every 6 s for as long as any
 * scan-start listener is registered. Scan results refresh or add list entries and post change
 * notifiers. Readers get only entries seen in the last 7 s, and a change notifier is posted
 * whenever that count differs from the previous read. setController must run before start, stop,
 * the add-listener methods or getLastConnectedDevice, because each of them can dereference the
 * controller.
 */
package app.firefly;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import app.firefly.ble.BluetoothLeController;
import app.support.NoOp;
import app.ui.AppActivity;
import app.base.BaseApplication;
import app.navigation.PermissionHelper;
import app.util.PreferenceUtil;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import thefirefly.android.prod.R;

public class FireflyScanner {

    /**
     * Entries are never removed; staleness is handled by filtering on discoveredAt when the lists
     * are read.
     */
    private static final List<Firefly> uartDevices = new CopyOnWriteArrayList<>();

    private static final List<Firefly> otaDevices = new CopyOnWriteArrayList<>();

    /**
     * Main-looper handler, so the restart task and every posted notifier run on the main thread.
     */
    final static Handler handler = new Handler(Looper.getMainLooper());
    private static final ScanResultCallback scanResultCallback = new ScanResultCallback();
    private static final ScanRestartTask scanRestartTask = new ScanRestartTask();
    final static ScanStartNotifier scanStartNotifier = new ScanStartNotifier();
    final static ScanStopNotifier scanStopNotifier = new ScanStopNotifier();

    /**
     * Counts seen by the last read; -1 means never read, so the first read always posts a
     * notification, even when it returns an empty list.
     */
    private static int uartDeviceCount = -1;
    private static int otaDeviceCount = -1;
    /**
     * Zero until the first scan starts, which makes the first scheduled restart run with no delay.
     */
    private static long lastScanStartTime = 0;

    /**
     * Set by the start and stop notifiers after they run; calculateDelay measures from these
     * values.
     */
    static long lastStartNotified = 0;
    static long lastStopNotified = 0;
    private static List<ScanStartListener> scanStartListeners = new CopyOnWriteArrayList<>();
    private static List<ScanStopListener> scanStopListeners = new CopyOnWriteArrayList<>();
    @SuppressLint("StaticFieldLeak")
    private static BluetoothLeController controller = null;

    /**
     * Searches only the OTA devices seen in the last 7 s, and the lookup can post an OTA change
     * notifier as a side effect of getRecentOtaDevices.
     */
    public static Firefly getDeviceByAddress(final String address) {
        for (final Firefly firefly : getRecentOtaDevices()) {
            if (firefly.address.equals(address)) {
                return firefly;
            }
        }
        return null;
    }

    /**
     * Returns null while a device is connected, while the activity is inactive, or while location
     * is off on a device that needs it for scanning.
     */
    public static Firefly getLastConnectedDevice() {
        if (FireflyManager.isConnected()) {
            return null;
        }
        Firefly lastConnectedDevice = null;
        final boolean locationDisabled = controller.isLocationDisabled();
        if (AppActivity.isActive() && !locationDisabled) {
            final String prefAddress =
                    PreferenceUtil.getString(R.string.LAST_CONNECTION_ADDRESS);
            for (final Firefly firefly : uartDevices) {
                if (FireflyRegistry.isUnregistered(firefly)) {
                    // A match with the saved last-connection address overwrites any earlier pick,
                    // so it wins over the fallback wherever it sits in the list.
                    if (firefly.address.equals(prefAddress)) {
                        lastConnectedDevice = firefly;
                    }
                    // Fallback is the first unregistered device with a legacy name, used only
                    // while no saved-address match has been found yet.
                    if (lastConnectedDevice == null
                            && firefly.getLegacySpecifiedName() != null) {
                        lastConnectedDevice = firefly;
                    }
                }
            }
        }
        return lastConnectedDevice;
    }

    public static BluetoothLeController getBluetoothController() {
        return controller;
    }

    /**
     * Builds the list with the connected device first, then the other UART devices seen within 7
     * s, and posts a change notifier when the size differs from the last call.
     */
    public static List<Firefly> getRecentUartDevices() {

        if (uartDevices.size() == 0) {
            if (uartDeviceCount != 0) {
                notifyUartDevicesChanged();
            }
            uartDeviceCount = 0;
            return Collections.emptyList();
        }

        final List<Firefly> recentDevices = new ArrayList<>(uartDevices.size());
        String connectedAddress = null;
        final Firefly firefly = FireflyManager.getConnected();

        if (firefly != null) {
            recentDevices.add(firefly);
            connectedAddress = firefly.address;
            // With a discoveredAt of zero, the device fails the 7 s filter once it is no longer
            // connected (now minus 0 is far past 7000 ms), until a new scan result refreshes its
            // timestamp.
            firefly.setDiscoveredAt(0);
        }

        for (final Firefly recentDevice : uartDevices) {
            // The connected device is skipped here so it is not listed twice. Example: seen at
            // t=10000, read at t=16999 gives 6999 ms and the device is kept; read at t=17000 and
            // it is dropped.
            if (!recentDevice.address.equals(connectedAddress) &&
                    System.currentTimeMillis() - recentDevice.getDiscoveredAt() < 7000L) {
                recentDevices.add(recentDevice);
            }
        }

        final int size = recentDevices.size();
        if (size != uartDeviceCount) {
            notifyUartDevicesChanged();
        }

        uartDeviceCount = size;
        return recentDevices;
    }

    public static List<Firefly> getRecentOtaDevices() {

        if (otaDevices.size() == 0) {
            if (otaDeviceCount != 0) {
                notifyOtaDevicesChanged();
            }
            otaDeviceCount = 0;
            return Collections.emptyList();
        }

        final List<Firefly> recentDevices = new ArrayList<>(otaDevices.size());

        for (final Firefly recentDevice : otaDevices) {
            if (System.currentTimeMillis() - recentDevice.getDiscoveredAt() < 7000L) {
                recentDevices.add(recentDevice);
            }
        }

        final int size = recentDevices.size();
        if (size != otaDeviceCount) {
            notifyOtaDevicesChanged();
        }

        otaDeviceCount = size;
        return recentDevices;
    }

    /**
     * Only schedules the restart task; a scan actually runs only if at least one scan-start
     * listener is registered when the task fires.
     */
    public static void start() {
        Timber.tag("FireflyScanner").d("start()");

        scheduleScanRestart();
    }

    /**
     * Stops the current scan and cancels the pending restart, so no further scan starts until a
     * listener is added or start runs.
     */
    public static void stop() {
        controller.stopScan(scanResultCallback);
        handler.removeCallbacks(scanRestartTask);
    }

    public static void shutdown() {
        stop();
        controller.stopDiscovery();
    }

    private static void notifyUartDevicesChanged() {
        handler.post(new UartDevicesChangedNotifier());
    }

    private static void notifyOtaDevicesChanged() {
        handler.post(new OtaDevicesChangedNotifier());
    }

    /**
     * Waits until 6 s have passed since the last scan start: a start 2000 ms ago gives a 4000 ms
     * delay, and a start never made gives 0.
     */
    private static void scheduleScanRestart() {
        long delay = Math.max(0, 6_000 - (System.currentTimeMillis() - lastScanStartTime));
        // Clears any pending run first so that at most one restart is ever queued; when permission
        // or Bluetooth is missing, the loop simply ends here.
        handler.removeCallbacks(scanRestartTask);
        if (PermissionHelper.hasLocationPermissions(BaseApplication.getAppContext()) && getBluetoothController().isEnabled()) {
            handler.postDelayed(scanRestartTask, delay);
        }
    }

    /**
     * Time left before 200 ms have passed since lastNotified, never negative: a notification 50 ms
     * ago gives 150, and one 300 ms ago gives 0.
     */
    static long calculateDelay(final long lastNotified) {
        return Math.max(0, 200 - (System.currentTimeMillis() - lastNotified));
    }

    public static void removeScanStartListener(final ScanStartListener scanStartListener) {
        FireflyScanner.scanStartListeners.remove(scanStartListener);
    }

    public static void setController(final BluetoothLeController controller) {
        FireflyScanner.controller = controller;
    }

    public static void removeScanStopListener(final ScanStopListener scanStopListener) {
        FireflyScanner.scanStopListeners.remove(scanStopListener);
    }

    /**
     * A listener that is already registered is not added again; in both cases the restart is
     * rescheduled, which can start the scan loop.
     */
    public static void addScanStartListener(final ScanStartListener scanStartListener) {

        if (!FireflyScanner.scanStartListeners.contains(scanStartListener)) {
            FireflyScanner.scanStartListeners.add(scanStartListener);
        }
        scheduleScanRestart();
    }

    /**
     * Adding a stop listener also reschedules the restart, but the restart task checks only start
     * listeners.
     */
    public static void addScanStopListener(final ScanStopListener scanStopListener) {

        if (!FireflyScanner.scanStopListeners.contains(scanStopListener)) {
            FireflyScanner.scanStopListeners.add(scanStopListener);
        }
        scheduleScanRestart();
    }

    /**
     * A result that advertises both services is treated only as UART. A change notifier is posted
     * for every matching result, including results for devices already known.
     */
    private static void handleScanResults(final ScanResult... results) {
        for (final ScanResult result : results) {
            if (BluetoothLeController.hasService(result, GattService.UART.uuid)) {

                Timber.tag("FireflyScanner").i("UART found: " + result.getDevice().getName());

                if (!markSeenDevices(result, uartDevices)) {
                    uartDevices.add(Firefly.fromScanResult(result));
                }
                notifyUartDevicesChanged();
            } else if (BluetoothLeController.hasService(result, GattService.OTA_UPDATE.uuid)) {

                Timber.tag("FireflyScanner").i("OTA_UPDATE found: " + result.getDevice().getAddress());

                if (!markSeenDevices(result, otaDevices)) {
                    otaDevices.add(Firefly.fromOtaScanResult(result));
                }
                notifyOtaDevicesChanged();
            }
        }
    }

    /**
     * Updates the timestamp of every entry whose address matches and returns true if any matched,
     * so the caller adds a new entry only for unseen addresses.
     */
    private static boolean markSeenDevices(final ScanResult result,
                                           final List<Firefly> devices) {
        NoOp.noop();
        boolean found = false;
        for (final Firefly device : devices) {
            if (device.address.equals(result.getDevice().getAddress())) {
                device.setDiscoveredAt(System.currentTimeMillis());
                found = true;
            }
        }
        return found;
    }

    public interface ScanStopListener {

        void onScanStopped();
    }

    public interface ScanStartListener {

        void onScanStarted();
    }

    /**
     * After notifying, removes any other queued copies of this shared instance, so several posts
     * that pile up are delivered as one round.
     */
    static class ScanStopNotifier implements Runnable {

        private ScanStopNotifier() {
        }

        @Override
        public void run() {
            for (final ScanStopListener listener : scanStopListeners) {
                listener.onScanStopped();
            }
            lastStopNotified = System.currentTimeMillis();
            handler.removeCallbacks(scanStopNotifier);
        }
    }

    static class ScanStartNotifier implements Runnable {

        private ScanStartNotifier() {
        }

        @Override
        public void run() {
            for (final ScanStartListener listener : scanStartListeners) {
                listener.onScanStarted();
            }
            lastStartNotified = System.currentTimeMillis();
            handler.removeCallbacks(scanStartNotifier);
        }
    }

    /**
     * Each run re-reads the UART list so that stale devices trigger a change notifier, restarts
     * the scan, and schedules the next run 6 s later. With no start listeners, it stops the scan
     * and does not reschedule, which ends the loop.
     */
    private static class ScanRestartTask implements Runnable {

        @Override
        public void run() {
            if (scanStartListeners.size() > 0) {
                getRecentUartDevices();
                // Stopping before starting keeps the one shared callback from being registered
                // twice.
                controller.stopScan(scanResultCallback);
                controller.startScan(scanResultCallback);
                lastScanStartTime = System.currentTimeMillis();
                scheduleScanRestart();
            } else {
                controller.stopScan(scanResultCallback);
            }
        }
    }

    /**
     * Batch results are flattened into the same varargs handler used for single results.
     */
    private static class ScanResultCallback extends ScanCallback {

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            handleScanResults(results.toArray(new ScanResult[results.size()]));
        }

        @Override
        public void onScanResult(final int callbackType,
                                 final ScanResult result) {
            handleScanResults(result);
        }
    }
}
