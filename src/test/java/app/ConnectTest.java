/*
 * Follows the app from launch through the connect guide and the connect screen to whatever screen
 * a connection leads to. FireflyDevice objects do the advertising, and StandIns.registration
 * decides whether a serial counts as registered. Tests that call StandIns.start use
 * StandIns.device, which is listed as FF-0A1B; tests that call only startServers advertise their
 * own devices. Rows are found by their shown name, and every action is followed by Launcher.run
 * before the screen or the connected device is checked.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.firefly.DeviceLayerTest;
import app.firefly.FireflyManager;
import app.ui.AppActivity;
import app.ui.common.AppState;
import app.ui.connect.ConnectFragment;
import app.util.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import stubs.FireflyDevice;
import stubs.Launcher;
import stubs.StandIns;
import thefirefly.android.prod.R;

/** The connect guide and the connect screen, from the app's start with the device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @Before
    public void reset() throws Exception {
        // FireflyManager.getConnected is read statically in the assertions, so the device layer is
        // reset before each test.
        DeviceLayerTest.resetDeviceLayer();
    }

    /**
     * Callers pass 4 or 5, a longer first run than BaseLayerTest's 0.5, before the first screen is
     * checked.
     */
    private static AppActivity start(double seconds) throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Launcher.run(seconds);
        return activity;
    }

    private static String current(AppActivity activity) {
        // Has no null check: when there is no current fragment this throws NullPointerException,
        // whereas DeviceControlsTest.current returns an empty string.
        return activity.navigator.getCurrentFragment().getClass().getSimpleName();
    }

    @Test
    public void startListsTheDeviceAndConnectingItLeadsToTheRegisterPrompt() throws Exception {
        StandIns.start();
        AppActivity activity = start(4);
        assertEquals("ConnectFragment", current(activity));
        // An advertised name such as FF2-0A1B is listed as FF-0A1B, as it is in the tests below.
        assertTrue(Launcher.visibleTexts().contains("FF-0A1B"));

        Launcher.step(activity, "tap:connect_device_button");
        Launcher.run(1.5);
        // Serial and version are read from FireflyManager's connected device. No registration
        // answer is set for SN0A1B, and the register prompt follows.
        assertEquals("SN0A1B", FireflyManager.getConnected().getSerialNumber());
        assertEquals("2.0", FireflyManager.getConnected().getVersion());
        assertEquals("RegisterPromptFragment", current(activity));
    }

    @Test
    public void splashReconnectsLastDeviceAndARegisteredOneGoesToHeatingProfile() throws Exception {
        StandIns.start();
        // With SN0A1B registered and its address stored as the last connection, start reconnects
        // without any tap, and the register prompt gives way to the heating profile screen.
        StandIns.registration.setRegistered("SN0A1B", true);
        PreferenceUtil.setString(R.string.LAST_CONNECTION_ADDRESS, StandIns.device.address);
        AppActivity activity = start(4);
        assertEquals("SN0A1B", FireflyManager.getConnected().getSerialNumber());
        assertEquals("HeatingProfileFragment", current(activity));
    }

    @Test
    public void guideOpensConnectScreenOnceDevicesAreSeenWhereOneIsSelectedAndConnected() throws Exception {
        StandIns.startServers();
        PreferenceUtil.setBoolean(R.string.HAS_SEEN_WELCOME, true);
        AppActivity activity = start(4);
        // With the welcome already seen and no device advertising, the guide is shown. Both
        // devices then appear within the run of 2, and the guide gives way to the connect screen.
        assertEquals("ConnectDeviceGuideFragment", current(activity));

        new FireflyDevice("FF2-0A1B", "C0:FF:EE:00:0A:1B", "SN0A1B").advertise();
        FireflyDevice other = new FireflyDevice("FF2-0C2D", "C0:FF:EE:00:0C:2D", "SN0C2D").advertise();
        Launcher.run(2);
        assertEquals("ConnectFragment", current(activity));
        assertTrue(Launcher.visibleTexts().containsAll(List.of("FF-0C2D", "FF-0A1B")));

        // The first listed is selected until another is tapped.
        row(activity, "FF-0C2D").performClick();
        Launcher.run(0.3);
        Launcher.step(activity, "tap:connect_device_button");
        Launcher.run(1.5);
        assertEquals("SN0C2D", FireflyManager.getConnected().getSerialNumber());
        // The tapped device, not the first one listed, ends up connected, and because it is not
        // registered the register prompt follows.
        assertTrue(other.isConnected());
        assertEquals("RegisterPromptFragment", current(activity));
    }

    @Test
    public void settingsConnectScreenDisconnectsAndSwitchesBetweenDevices() throws Exception {
        StandIns.start();
        StandIns.registration.setRegistered("SN0A1B", true);
        StandIns.registration.setRegistered("SN0C2D", true);
        FireflyDevice other = new FireflyDevice("FF2-0C2D", "C0:FF:EE:00:0C:2D", "SN0C2D").advertise();
        AppActivity activity = start(4);
        Launcher.step(activity, "tap:connect_device_button");
        Launcher.run(1.5);
        // Both serials are registered, so connecting leads straight to the heating profile screen.
        assertEquals("HeatingProfileFragment", current(activity));

        openFromSettings(activity);
        assertEquals("ConnectFragment", current(activity));
        // The connected device's row button reads Disconnect. Tapping another row's button
        // connects that device, drops the first one and returns to the heating profile screen.
        assertEquals("Disconnect", rowButton(activity, "FF-0A1B").getText().toString());
        rowButton(activity, "FF-0C2D").performClick();
        Launcher.run(2);
        assertEquals("SN0C2D", FireflyManager.getConnected().getSerialNumber());
        assertFalse(StandIns.device.isConnected());
        assertEquals("HeatingProfileFragment", current(activity));

        openFromSettings(activity);
        // Tapping the connected row's button now only disconnects: no device stays connected, the
        // button reads Connect, and the connect screen stays open.
        rowButton(activity, "FF-0C2D").performClick();
        Launcher.run(1);
        assertNull(FireflyManager.getConnected());
        assertFalse(other.isConnected());
        assertEquals("Connect", rowButton(activity, "FF-0C2D").getText().toString());
        assertEquals("ConnectFragment", current(activity));
    }

    @Test
    public void aDeviceAdvertisingOtaLeadsToTheFirmwareRecoveryWithItsAddress() throws Exception {
        StandIns.startServers();
        PreferenceUtil.setBoolean(R.string.HAS_SEEN_WELCOME, true);
        FireflyDevice device = new FireflyDevice("FF2-0A1B", "C0:FF:EE:00:0A:1B", "SN0A1B");
        // In OTA mode the device is listed under an OTA name and address. Connecting opens the
        // firmware update with device.otaAddress as its otaRecoveryMAC argument, and the device
        // itself is never connected.
        device.setOtaMode(true);
        device.advertise();
        AppActivity activity = start(5);
        assertEquals("ConnectFragment", current(activity));
        assertTrue(Launcher.visibleTexts().contains("FF-OTA-0A1B (C0:FF:EE:00:0A:1C)"));

        Launcher.step(activity, "tap:connect_device_button");
        Launcher.run(0.5);
        assertEquals("FirmwareUpdateFragment", current(activity));
        assertEquals(device.otaAddress, activity.navigator.getCurrentFragment().getArguments().getString("otaRecoveryMAC"));
        assertFalse(device.isConnected());
    }

    @Test
    public void guideAsksForLocationThenBluetoothThenLocationSettingsThenScans() throws Exception {
        StandIns.start();
        PreferenceUtil.setBoolean(R.string.HAS_SEEN_WELCOME, true);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Location permissions are denied and Bluetooth is off, so the guide must first request
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AppActivity activity = start(4);
        assertEquals("ConnectDeviceGuideFragment", current(activity));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertTrue(List.of(location).containsAll(List.of(request.requestedPermissions)));
        // At most one activity started for result is taken off the queue, and no other may follow
        // it before the permission answer.
        shadow.getNextStartedActivityForResult();
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Passing the grant straight to onRequestPermissionsResult moves the guide to its next
        // check, which asks for Bluetooth to be enabled.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Launcher.run(0.3);
        ShadowActivity.IntentForResult enable = shadow.getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        assertEquals("ConnectDeviceGuideFragment", current(activity));

        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Both location providers are off when the Bluetooth result arrives, so the guide shows
        // the location-disabled dialog next.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadow.receiveResult(enable.intent, Activity.RESULT_OK, null);
        Launcher.run(0.3);
        assertTrue(Launcher.visibleTexts().contains(activity.getString(R.string.permission__location_disabled)));
        // Clearing the started activities makes the next one read the settings intent produced by
        // the button1 tap.
        shadow.clearNextStartedActivities();
        Launcher.step(activity, "tap:button1");
        Launcher.run(0.2);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivity().getAction());

        // Turning on GPS alone, with the network provider still off, is enough for the scan to run
        // and list the device.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Launcher.run(2);
        assertEquals("ConnectFragment", current(activity));
        assertTrue(Launcher.visibleTexts().contains("FF-0A1B"));
    }

    @Test
    public void droppedDeviceShowsNoDeviceDialogThenTheGuideReconnectsIt() throws Exception {
        StandIns.start();
        AppActivity activity = start(4);
        Launcher.step(activity, "tap:connect_device_button");
        Launcher.run(1.5);
        assertEquals("RegisterPromptFragment", current(activity));

        // Advertising stops before the drop and resumes only after the dialog is answered, so the
        // guide is reached with no device in sight.
        StandIns.device.stopAdvertising();
        StandIns.device.drop();
        Launcher.run(0.5);
        String noDevice = activity.getString(R.string.no_firefly_detected);
        assertTrue(Launcher.visibleTexts().contains(noDevice));
        Launcher.step(activity, "tap:button1");
        Launcher.run(0.5);
        assertFalse(Launcher.visibleTexts().contains(noDevice));
        assertEquals("ConnectDeviceGuideFragment", current(activity));

        // Because it is marked registered before it advertises again, the device is reconnected
        // from the guide without a tap and skips the register prompt.
        StandIns.registration.setRegistered("SN0A1B", true);
        StandIns.device.advertise();
        Launcher.run(3);
        assertTrue(StandIns.device.isConnected());
        assertEquals("SN0A1B", FireflyManager.getConnected().getSerialNumber());
        assertEquals("HeatingProfileFragment", current(activity));
    }

    @Test
    public void aConnectTapWithNoDeviceListedLeavesTheScreenReadyForTheNextDevice() throws Exception {
        StandIns.startServers();
        PreferenceUtil.setBoolean(R.string.HAS_SEEN_WELCOME, true);
        AppActivity activity = start(4);
        // Opens the connect screen directly through transition and presses connect while the list
        // is still empty.
        AppState.transition(activity, AppState.SETTINGS_CONNECT_DEVICE);
        Launcher.run(0.5);
        ((ConnectFragment) activity.navigator.getCurrentFragment()).connectDeviceButtonClicked();

        StandIns.device = new FireflyDevice("FF2-0A1B", "C0:FF:EE:00:0A:1B", "SN0A1B").advertise();
        Launcher.run(2);
        // After that empty press, a device seen later can still be connected from its row button.
        rowButton(activity, "FF-0A1B").performClick();
        Launcher.run(1.5);
        assertEquals("SN0A1B", FireflyManager.getConnected().getSerialNumber());
    }

    private static void openFromSettings(AppActivity activity) throws Exception {
        Launcher.step(activity, "tap:settings");
        Launcher.run(0.5);
        Launcher.step(activity, "tap:connect_device");
        Launcher.run(0.5);
    }

    /** The row of the device list that shows this name. */
    private static View row(AppActivity activity, String name) {
        // Only the list's present children are searched, so the row must already be laid out; a
        // name with no row ends the test with an AssertionError.
        ViewGroup list = (ViewGroup) Launcher.find(activity, "recyclerview");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.nameTextView);
            if (name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static TextView rowButton(AppActivity activity, String name) {
        return row(activity, name).findViewById(R.id.connectButton);
    }
}
