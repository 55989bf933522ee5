// Starts the stand-ins for a run of the app and points the app's settings at them: the phone
// (Bluetooth on, location granted, a network, services run), the vendor web API (firmware and
// registration), the YouTube Data API's playlist items, and one Firefly that advertises. Used by the
// start command and tests.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import app.util.PreferenceUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        network(true);
        // Installed apps are signed; the video list sends the certificate's hash to the API.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new Signature[]{new Signature("stand-in signing certificate".getBytes(StandardCharsets.UTF_8))};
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

    /**
     * The phone's network comes or goes, as the phone tells it: the active network, the sticky
     * connectivity broadcast (which the video player waits for) and the registered callbacks.
     */
    public static void network(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager manager = shadowOf(app.getSystemService(ConnectivityManager.class));
        manager.setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(manager.getNetworkCallbacks())) {
            if (connected) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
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
