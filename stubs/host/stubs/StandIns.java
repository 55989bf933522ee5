// Starts the stand-ins for a run of the app and points the app's settings at them: the phone
// (Bluetooth on, location granted, services run), the vendor web API (firmware and registration), the YouTube
// Data API's playlist items, and one Firefly that advertises. Used by the start command and tests.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import app.util.PreferenceUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import thefirefly.android.prod.R;

public class StandIns {

    /** The playlist that the video screen asks for. */
    public static final String PLAYLIST_ID = "PL5mBv-Xb9OTeSwRalv8Rl7P4sctArsrvm";

    public static FirmwareApiServer firmware;
    public static RegistrationApiServer registration;
    public static PlaylistItemsServer playlists;
    public static FireflyDevice device;

    /** Everything but the device; call before the activity is built. */
    public static void startServers() throws IOException {
        ServiceHost.install();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        firmware = new FirmwareApiServer().start();
        firmware.setFirmware(1, "1.7", "firmware 1.7".getBytes(StandardCharsets.UTF_8));
        firmware.setFirmware(2, "2.0", FirmwareApiServer.dfuPackage("2.0"));
        PreferenceUtil.setString(R.string.FIRMWARE_API_BASE_URL, firmware.baseUrl());
        registration = new RegistrationApiServer().start();
        PreferenceUtil.setString(R.string.REGISTRATION_API_BASE_URL, registration.baseUrl());
        playlists = new PlaylistItemsServer();
        playlists.putPlaylist(PLAYLIST_ID, "vid-getting-started", "vid-cleaning", "vid-profiles");
        PreferenceUtil.setString(R.string.YOUTUBE_API_ROOT_URL, playlists.rootUrl());
    }

    /** The servers and a Firefly with firmware 2.0 that advertises. */
    public static void start() throws IOException {
        startServers();
        device = new FireflyDevice("FF2-0A1B", "C0:FF:EE:00:0A:1B", "SN0A1B").advertise();
    }

    public static void stop() {
        if (device != null) {
            device.stopAdvertising();
        }
        if (firmware != null) {
            firmware.stop();
        }
        if (registration != null) {
            registration.stop();
        }
        if (playlists != null) {
            playlists.close();
        }
    }
}
