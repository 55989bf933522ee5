/*
 * Tests app.firefly's device layer against the FireflyDevice that StandIns provides, driven
 * through Robolectric's Bluetooth shadows. The tests cover a command's bytes, answer and timeout,
 * status parsing from device pushes, open and close events with the remembered device, scanning
 * without an adapter, and the scanner's time-limited lists. Before each test, reflection resets
 * the static state of FireflyScanner, FireflyStateBroadcaster, FireflyManager, FireflyRegistry and
 * SyncManager. The recorder listener writes each state call into events as a string, and tests
 * compare those strings as lists.
 */
package app.firefly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.le.ScanCallback;
import android.os.Looper;

import app.firefly.ble.BluetoothLeController;

import app.ui.AppActivity;
import app.ui.common.SyncManager;
import app.util.PreferenceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import stubs.FireflyDevice;
import stubs.Launcher;
import stubs.StandIns;
import thefirefly.android.prod.R;

/**
 * The rules under the device jobs: commands and their answers, the status the device reports, the
 * state listeners' calls, the scanner's lists and their change notices.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLayerTest {

    private final List<String> events = new ArrayList<>();
    /**
     * onDisconnected is recorded as "changed": the tests expect it after each status update as
     * well as before a close.
     */
    private final FireflyStateBroadcaster.FireflyStateListener recorder =
            new FireflyStateBroadcaster.FireflyStateListener() {
                @Override public void onOpened(Firefly device) { events.add("opened"); }
                @Override public void onClosed(Firefly device, int reason) { events.add("closed " + reason); }
                @Override public void onDisconnected(Firefly device) { events.add("changed"); }
            };

    /** The device layer's statics outlive a test in this JVM: each test starts from none. */
    @Before
    public void reset() throws Exception {
        resetDeviceLayer();
    }

    /**
     * Public so other tests can start from the same state. It clears the scanner's lists and
     * listeners, sets both device counts to -1 and lastScanStartTime to 0, and clears the
     * broadcaster's listeners, the manager's connected and connectingName, the registry's
     * addresses and SyncManager's busy flag. The fields are named by string, so renaming one makes
     * this throw NoSuchFieldException before every test.
     */
    public static void resetDeviceLayer() throws Exception {
        for (String name : new String[]{"uartDevices", "otaDevices", "scanStartListeners", "scanStopListeners"}) {
            ((Collection<?>) field(FireflyScanner.class, name).get(null)).clear();
        }
        field(FireflyScanner.class, "uartDeviceCount").set(null, -1);
        field(FireflyScanner.class, "otaDeviceCount").set(null, -1);
        field(FireflyScanner.class, "lastScanStartTime").set(null, 0L);
        FireflyStateBroadcaster.listeners.clear();
        field(FireflyManager.class, "connected").set(null, null);
        field(FireflyManager.class, "connectingName").set(null, null);
        ((Collection<?>) field(FireflyRegistry.class, "addresses").get(null)).clear();
        field(SyncManager.class, "busy").set(null, false);
    }

    /**
     * Made accessible so private fields can be read and written; get(null) and set(null, …) only
     * work because all these fields are static.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The app started with the device advertising, connected from the connect screen. */
    private Firefly connected() throws Exception {
        StandIns.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Launcher.run(4);
        Launcher.step(activity, "tap:connect_device_button");
        Launcher.run(1);
        FireflyStateBroadcaster.addListener(recorder);
        events.clear();
        return FireflyManager.getConnected();
    }

    @Test
    public void commandGoesOutAsCodeAndPayloadAndHearsTheAnswerOrFalse() throws Exception {
        Firefly firefly = connected();
        List<String> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override public void onSuccess() { results.add("success"); }
            @Override public void onResult(boolean result) { results.add("result " + result); }
        };
        // The profile command goes out as code and payload, {2, 4}: code 2 is SET_PROFILE. The
        // device answers, so the callback gets onSuccess and getCode reads 4 back from the answer.
        firefly.setProfileByte(4, callback);
        Launcher.run(0.3);
        FireflyDevice device = StandIns.device;
        assertEquals(List.of("success"), results);
        assertArrayEquals(new byte[]{2, 4}, device.received.get(device.received.size() - 1));
        assertEquals(4, firefly.getCode());

        // From here the device takes commands but answers none.
        device.answering = false;
        // The coil command goes out first; the profile command waits behind it.
        firefly.setCoilValue(105, callback);
        firefly.setProfileByte(1, callback);
        Launcher.run(2.5);
        // After 2.5 s the coil command is still waiting; by 3.5 s it has timed out as "result
        // false".
        assertEquals(List.of("success"), results);
        Launcher.run(1);
        assertEquals(List.of("success", "result false"), results);
        // The device stores its coil value as the byte sent plus 80, so 105 means 25 was sent.
        assertEquals(105, device.coilValue);
        // The next command goes out only after the first one timed out; closing fails it too.
        FireflyManager.close(true);
        Launcher.run(0.2);
        assertEquals(List.of("success", "result false", "result false"), results);
        firefly.restart(callback);
        // No app time runs after restart, so its failure is reported inside the call, the link
        // being closed.
        assertEquals("result false", results.get(3));
    }

    @Test
    public void statusIsParsedFromEachAnswerAndEachUpdateCallsStateChanged() throws Exception {
        Firefly firefly = connected();
        // Read from the device's default state: version 2.0, battery level 4 as Full, power level
        // 2 as Medium, activation 0 as Left.
        assertEquals("2.0", firefly.getVersion());
        assertEquals("FF2", firefly.getDeviceId());
        assertEquals(BatteryLevel.Full, firefly.getBatteryLevel());
        assertTrue(firefly.hasBatteryReading());
        assertEquals(PowerLevel.Medium, firefly.getPowerLevel());
        assertEquals(ActivationMethod.Left, firefly.getActivationMethod());
        assertEquals(Short.valueOf((short) 100), firefly.getVoltage());
        assertEquals(5, firefly.getReadings().size());
        // The fifth default profile is 460 °F, shown as 238 °C: (460 − 32) × 5 / 9 = 237.8,
        // rounded.
        assertEquals(460, firefly.getReadings().get(4).getFahrenheit());
        assertEquals(238, firefly.getReadings().get(4).getCelsius());

        FireflyDevice device = StandIns.device;
        device.batteryLevel = 0;
        device.batteryReading = 0;
        device.versionMajor = 1;
        device.versionMinor = 5;
        // One info push and one settings push, each making one "changed" call, as asserted below.
        device.pushInfo();
        device.powerLevel = 6;
        device.activationMethod = 255;
        device.profiles.add(new int[]{9, 600});
        device.pushSettings();
        Launcher.run(0.3);
        assertEquals(List.of("changed", "changed"), events);
        assertEquals(BatteryLevel.Redline, firefly.getBatteryLevel());
        // A battery reading of 0 counts as no reading.
        assertFalse(firefly.hasBatteryReading());
        // Power level 6 and activation method 255 both parse as INVALID.
        assertEquals(PowerLevel.INVALID, firefly.getPowerLevel());
        assertEquals(ActivationMethod.INVALID, firefly.getActivationMethod());
        assertNull("no voltage before firmware 1.6", firefly.getVoltage());
        assertEquals(600, firefly.getReadings().get(5).getValue());
    }

    @Test
    public void openingRemembersTheDeviceOnceItsSerialIsKnownAndClosingTellsTheReason() throws Exception {
        StandIns.start();
        // The link comes up but the info request goes unanswered, so the manager stays connecting
        // and stores nothing.
        StandIns.device.answering = false;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Launcher.run(4);
        // Added before the connect tap, unlike in connected(), so the "opened" event is recorded.
        FireflyStateBroadcaster.addListener(recorder);
        Launcher.step(activity, "tap:connect_device_button");
        Launcher.run(1);
        assertTrue(StandIns.device.isConnected());
        assertTrue(FireflyManager.isConnecting());
        assertNull(FireflyManager.getConnected());
        assertNull(PreferenceUtil.getString(R.string.LAST_CONNECTION_SERIAL));

        StandIns.device.answering = true;
        // The pushed info carries the serial number, which completes the opening: the serial and
        // address are stored and "opened" comes before "changed".
        StandIns.device.pushInfo();
        Launcher.run(0.3);
        Firefly firefly = FireflyManager.getConnected();
        assertEquals("SN0A1B", firefly.getSerialNumber());
        assertEquals("SN0A1B", PreferenceUtil.getString(R.string.LAST_CONNECTION_SERIAL));
        assertEquals("C0:FF:EE:00:0A:1B", PreferenceUtil.getString(R.string.LAST_CONNECTION_ADDRESS));
        assertEquals(List.of("opened", "changed"), events);
        // While a device is connected no last connected device is offered.
        assertNull(FireflyScanner.getLastConnectedDevice());

        events.clear();
        // The device ends the link with status PEER_TERMINATED (19), which the close event reports
        // as its reason.
        StandIns.device.drop();
        Launcher.run(0.3);
        assertEquals(List.of("changed", "closed " + FireflyDevice.PEER_TERMINATED), events);
        assertFalse(firefly.isConnected());
        assertNull(FireflyManager.getConnected());
        // The remembered device is the one to reconnect, unless it was registered away.
        assertSame(firefly, FireflyScanner.getLastConnectedDevice());
        FireflyRegistry.register(firefly);
        assertNull(FireflyScanner.getLastConnectedDevice());
    }

    @Test
    public void withoutABluetoothAdapterScanningStartsAndStopsNothing() {
        // Without Bluetooth support the shadow gives no default adapter, so the controller has
        // nothing to scan with and both calls return false.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BluetoothLeController controller = new BluetoothLeController.BluetoothLeHolder(
                Robolectric.buildActivity(Activity.class).get()).getController();
        ScanCallback callback = new ScanCallback() {};
        assertFalse(controller.startScan(callback));
        assertFalse(controller.stopScan(callback));
    }

    @Test
    public void scannerListsDevicesSeenWithinSevenSecondsAndNotifiesOncePerWindow() throws Exception {
        // Only the servers start, with no default device, so the scan sees just the two devices
        // made here.
        StandIns.startServers();
        Robolectric.buildActivity(AppActivity.class).setup().get();
        Launcher.run(0.5);
        FireflyScanner.addScanStartListener(() -> events.add("uart"));
        FireflyScanner.addScanStopListener(() -> events.add("ota"));
        FireflyDevice uart = new FireflyDevice("FF2-0C2D", "C0:FF:EE:00:0C:2D", "SN0C2D");
        FireflyDevice ota = new FireflyDevice("FF2-0E3F", "C0:FF:EE:00:0E:3F", "SN0E3F");
        // In OTA mode this device advertises as FF-OTA-0E3F at the OTA address, whose last byte is
        // one higher: 3F + 1 = 40.
        ota.setOtaMode(true);
        Launcher.run(0.5);
        // A burst of results: the listeners hear it at once and once more when the 200 ms end.
        for (int i = 0; i < 5; i++) {
            uart.advertise();
            ota.advertise();
            // Idling after each pair delivers one result per device without moving the clock, so
            // all ten results fall in one burst.
            shadowOf(Looper.getMainLooper()).idle();
        }
        uart.stopAdvertising();
        ota.stopAdvertising();
        Launcher.run(0.5);
        // Sorted so the test does not depend on which listener heard a notice first.
        events.sort(null);
        assertEquals(List.of("ota", "ota", "uart", "uart"), events);

        Firefly seen = FireflyScanner.getRecentOtaDevices().get(0);
        // The display name joins the advertised OTA name with the OTA address.
        assertEquals("FF-OTA-0E3F (C0:FF:EE:00:0E:40)", seen.getDisplayName());
        assertEquals("3.0", seen.getVersion());
        assertSame(seen, FireflyScanner.getDeviceByAddress("C0:FF:EE:00:0E:40"));
        Firefly listed = FireflyScanner.getRecentUartDevices().get(0);
        // Seen 6900 ms ago a device stays listed; seen 7000 ms ago it drops out. The address
        // lookup drops it too.
        listed.setDiscoveredAt(System.currentTimeMillis() - 6900);
        seen.setDiscoveredAt(System.currentTimeMillis() - 7000);
        assertEquals(1, FireflyScanner.getRecentUartDevices().size());
        assertTrue(FireflyScanner.getRecentOtaDevices().isEmpty());
        assertNull(FireflyScanner.getDeviceByAddress("C0:FF:EE:00:0E:40"));
    }
}
