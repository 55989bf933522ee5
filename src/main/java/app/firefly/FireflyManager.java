package app.firefly;

import app.support.Tracer;
import app.util.PreferenceUtil;
import thefirefly.android.prod.R;

/**
 * Utility class to manage the currently connected {@link Firefly}.
 */
public class FireflyManager {

    /**
     * Display name of the Firefly a connection is being initiated with.
     */
    private static String connectingName;

    /**
     * The currently 'connected' Firefly.
     */
    private static Firefly connected;

    /**
     * Get the currently 'connected' device.
     *
     * @return connected firefly.
     */
    public static Firefly getConnected() {
        return connected;
    }

    public static String getConnectingName() {
        return connectingName;
    }

    public static boolean isConnected() {
        return connected != null;
    }

    public static boolean isConnecting() {
        return (connectingName != null);
    }

    /**
     * Set the device as 'connected' and store its address and serial number in preferences
     * for caching purposes.
     *
     * @param firefly to set as connected {@link Firefly}.
     */
    static void remember(Firefly firefly) {
        // A device with no serial yet, for example before its status is read, is not remembered
        // and does not become connected.
        String serial = firefly.getSerialNumber();
        if (serial == null) {
            return;
        }
        PreferenceUtil.setString(R.string.LAST_CONNECTION_ADDRESS, firefly.address);
        PreferenceUtil.setString(R.string.LAST_CONNECTION_SERIAL, serial);
        // Clearing connectingName after setting connected moves the state from connecting to
        // connected.
        connected = firefly;
        connectingName = null;
    }

    public static boolean isConnectedTo(Firefly firefly) {
        // Compares by address, so two Firefly objects from separate scans of one device count as
        // the same.
        return isConnected() && firefly != null && connected.address.equals(firefly.address);
    }

    public static void connect(Firefly firefly) {
        // Ignored while another device is connected or a connection is pending, so only one
        // attempt runs at a time.
        if (connected==null && connectingName==null) {
            Tracer.trace("ConnectedFirefly class, initiateConnection(Firefly: " + firefly + " ) called.");
            // Set before startConnection so isConnecting() is already true if the connection
            // reports back right away.
            connectingName = firefly.getDisplayName();
            firefly.startConnection();
        }
    }

    public static void close(Boolean callDisconnect) {
        // Cleared even when nothing is connected, so a pending attempt is also abandoned.
        connectingName = null;
        if (connected == null) {
            return;
        }
        Tracer.trace("ConnectedFirefly class, close(callDisconnect: "  
                + callDisconnect + " ) called.");
        // The device is told to close before the reference is dropped; afterwards isConnected() is
        // false.
        connected.close(callDisconnect);
        connected = null;

    }
}
