package app.firefly;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.support.AppUtils;
import app.support.NoOp;
import app.base.BaseApplication;
import timber.log.Timber;

import java.io.IOException;
import java.util.List;

import static app.firefly.FireflyCommand.CommandType.SET_ACTIVATION_METHOD;
import static app.firefly.FireflyCommand.CommandType.SET_PROFILE;
import static app.firefly.FireflyCommand.CommandType.SET_SYSTEM_CMD;

/**
 * Class representing a Firefly device:
 * - handles visual representation (string conversion)
 * - stores battery/power states
 * - stores "specified name" set by user to be cached and displayed to user in UI
 * - provides methods for building {@link FireflyCommand} and sending through uart
 *
 */
public class Firefly {

    private static final ObjectMapper mapper = new ObjectMapper();
    /**
     * Resolved when the class loads, so the application context must already exist.
     */
    private static final SharedPreferences prefs = BaseApplication.getAppContext().getSharedPreferences("Fireflies", Context.MODE_PRIVATE);
    public String address;
    private String displayName;
    private String deviceName;
    private long discoveredAt;
    private FireflyConfig config = new FireflyConfig();

    private FireflyStatus state = null;

    private Firefly(){}

    public static Firefly fromScanResult(ScanResult result) {
        NoOp.noop();
            // Any cached config saved for this address replaces the default, keeping the user's
            // chosen name across scans.
            FireflyConfig cache = loadConfig(result.getDevice().getAddress());
            Firefly firefly = new Firefly();

            if(cache != null) {
                firefly.config = cache;
            }

            firefly.address = result.getDevice().getAddress();
            // Advertised names starting with FF2 are shown with FF instead; a null device name
            // throws here.
            firefly.displayName = stripFf2Prefix(result.getDevice().getName());
            firefly.deviceName = result.getDevice().getName();
            firefly.state = new FireflyStatus(firefly, result);
            firefly.discoveredAt = System.currentTimeMillis();
            return firefly;
    }

    public static Firefly fromOtaScanResult(ScanResult scanResult) {

        NoOp.noop();
        Firefly result = Firefly.fromScanResult(scanResult);
        // If name matches firmware 3.0's OTA advertisement style, this is a device booted into DFU
        if (result.displayName.contains("FF-OTA-")) {
            // A device in DFU mode cannot report its version, so the version is inferred from the
            // advertised name pattern.
            result.state.version = "3.0";
        }
        // else if it matches firmware 1.0's, it is a device booted into DFU
        else if (result.displayName.contains("FF_OTA")) {
            result.state.version = "1.0";
        }

        // The address is appended after the OTA checks, so those name tests only see the
        // advertised name.
        result.displayName += " (" + result.address + ")";

        return result;
    }

    private static String stripFf2Prefix(String name) {
        if (name.startsWith("FF2")) {
            // replaceFirst takes a regex; "FF2" has no special characters, so only the leading
            // prefix changes, e.g. FF2-ABC becomes FF-ABC.
            return name.replaceFirst("FF2", "FF");
        }

        return name;
    }


    static byte[] getKeyOne() {
        return new byte[]{(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
    }

    static byte[] getKeyTwo() {
        return new byte[]{(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
    }

    static byte[] getKeyThree() {
        return new byte[]{(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
    }

    static byte[] getKeyFour() {
        return new byte[]{(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
    }

    public int getCode() {
         // -1 means no status exists yet for this device.
         return state == null ? -1 : state.code;
    }

    public String getDeviceId() {
        return state == null ? "NOT CONNECTED" : state.deviceId;
    }

    public String getVersion() {
        return state == null ? "NOT CONNECTED" : state.version;
    }

    public List<HeatingProfile> getReadings() {
        return state == null ? null : state.getReadings();
    }

    /**
     * Get the user-defined name of the fly. If user has not specified a name,
     * this will return the name detected from advertisement.
     *
     * @return user defined name or advertisement name.
     */
    public String getName() {
        // An empty or null user name falls back to the name taken from the advertisement.
        return !TextUtils.isEmpty(config.getSpecifiedName()) ? config.getSpecifiedName() : displayName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public PowerLevel getPowerLevel() {
        return state == null ? PowerLevel.INVALID : state.powerLevel;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSerialNumber() {
        return state == null ? null: state.serialNumber;
    }

    public String getSerialOrDefault() {
        String serial = getSerialNumber();
        // Both null and empty serials give the placeholder text.
        if (TextUtils.isEmpty(serial)) {
            return "NOT CONNECTED";
        }
        return serial;
    }

    @Deprecated
    public String getLegacySpecifiedName() {
        return config.getSpecifiedName();
    }

    long getDiscoveredAt() {
        return discoveredAt;
    }

    void setDiscoveredAt(long discoveredAt) {
        this.discoveredAt = discoveredAt;
    }

    void startConnection() {
        if(null != state){
            state.connect();
        }
    }

    @Override
    public String toString() {
        return "Firefly{" +
                "deviceId=" + getDeviceId() +
                ", serial number=" + getSerialNumber() +
                ", version=" + getVersion() +
                ", battery=" + getBatteryLevel() +
                ", activation=" + getActivationMethod() +
                ", power=" + getPowerLevel() +
                '}';
    }

    /**
     * Whether or not this Firefly is connected via GATT.
     */
    public boolean isConnected() {
        return state != null && state.isConnected();
    }

    /**
     * Whether or not the current device and firmware version supports a battery reading
     *
     * @return Boolean returns true if the battery reading is greater than zero, false otherwise
     */
    public Boolean hasBatteryReading() {
        // Throws NullPointerException when no status exists, unlike the other getters.
        return (state.getBatteryReading() > 0);
    }

    /**
     * Gets the intended directly observed voltage reading as an unscaled reference.
     *
     * @return prior to firmware versions 1.6 null if unknown, otherwise the latest reading in an unscaled format of the rounded value
     */
    public Short getVoltage() {
        if(state == null)
            return null;

        // Voltage is only reported on firmware 1.6 or newer; unknown versions give null, not
        // false.
        Boolean isValid = isVersionAtLeast("1.6");

        return  ((isValid != null) && isValid) ? state.voltage : null;
    }

    public BatteryLevel getBatteryLevel() {
        return state == null ? BatteryLevel.INVALID : state.batteryLevel;

    }

    public ActivationMethod getActivationMethod() {
        return state == null ? ActivationMethod.INVALID : state.activationMethod;

    }

    /**
     * Check to see if the firmware is at least as new as the version passed in!
     * Uses @func AppUtils.isNewerVersion
     *
     * @param required The string representing the {major.minor} version number
     * @return result of the version comparison, or null if the firmware version is unknown
     */
    public Boolean isVersionAtLeast(String required) {
        if(state == null)
            return null;

        // A null or empty version gives null so callers can tell unknown apart from too old.
        if(TextUtils.isEmpty(state.version)) return null;

        // Checks the actual firmware vs. the min required version
        return !AppUtils.isNewerVersion(required, state.version);
    }

    public static FireflyConfig loadConfig(String address) {
        String cacheDataEncoded = prefs.getString(address, null);
        if (cacheDataEncoded == null) {
            return null;
        }

        try {
            // A parse failure is logged and treated as having no cached config.
            return mapper.readValue(cacheDataEncoded, FireflyConfig.class);
        } catch (IOException e) {
            Timber.tag("Firefly").d(e, "Error while mapping FireflyConfig from json");
        }
        return null;
    }

    public void setCoilValue(int value, ResultCallback callback) {
        // Accepts only 89..111 inclusive; anything else throws before a command is built.
        if (value < 89 || value > 111) {
            throw new IllegalArgumentException("Wrong coil value " + value);
        }

        if (state != null) {
            // the coil value is sent shifted by 20 - 100
            state.send(new FireflyCommand(SET_SYSTEM_CMD,
                    new byte[]{CMD_RESISTANCE_VALUE, (byte) (value + 20 - 100)},
                    callback));
        } else {callback.onResult(false);}
    }

    public void close(boolean callDisconnect) {
        if(null != state){
            state.close(callDisconnect);
        }
    }

    public void setActivationMethod(ActivationMethod method) {
        if (state != null) {
            // Fire and forget; no callback, and when there is no status the call is silently
            // dropped.
            state.send(new FireflyCommand(SET_ACTIVATION_METHOD, method.toBytes(), null));
        }
    }

    public void setPowerLevel(PowerLevel level) {
        if (state != null) {
            state.send(new FireflyCommand(SET_PROFILE, level.toBytes(), null));
        }
    }

    public void setProfileByte(int value, ResultCallback callback) {
        if (state != null) {
            state.send(new FireflyCommand(SET_PROFILE,
                    new byte[]{(byte) value},
                    callback));
        }
    }

    public void restart(ResultCallback callback) {
        if (state != null) {
            state.send(new FireflyCommand(SET_SYSTEM_CMD, new byte[]{CMD_SOFT_RESET}, callback));
        } else {
            // The callback must be non-null here, because it is called directly when there is no
            // status.
            callback.onResult(false);
        }
    }

    private static final byte CMD_SOFT_RESET = 0x01;
    private static final byte CMD_RESISTANCE_VALUE = 0x03;

}
