package app.repository;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The stored record of a device, keyed by its serial number: the name it advertises, the name
 * shown for it and whether it is registered. Kept as JSON by {@link DeviceNameRepository}.
 */
public class BluetoothCallback {

    /**
     * Jackson reads and writes these through the getters and setters. Their names are the JSON
     * keys of stored records.
     */
    private String serialNumber;
    private String deviceName;
    private String name;
    private boolean registered;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Ignored, so the JSON holds serialNumber only once. By default Jackson rejects unknown keys,
     * so renaming a stored property makes older records unreadable.
     */
    @JsonIgnore
    public String getSerial() {
        return serialNumber;
    }

    /**
     * The name the device advertises.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The name shown for the device; the user may change it.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name shown when no name is stored: the advertised one.
     */
    @JsonIgnore
    public String getDefaultName() {
        // Ignored in JSON, since it only repeats deviceName.
        return deviceName;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    @Override
    public String toString() {
        return "BluetoothCallback{" +
                "serialNumber='" + serialNumber + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", name='" + name + '\'' +
                ", registered=" + registered +
                '}';
    }
}
