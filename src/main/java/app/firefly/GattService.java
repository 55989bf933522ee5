package app.firefly;

import java.util.UUID;

/**
 * A protocol like UUID associated with typical GATT server/client services (i.e. device info).
 */
public enum GattService {
    /**
     * UART wireless service for Nordic Firefly devices. Contains two characteristic channels,
     * {@link UartChannel#TX} and {@link UartChannel#RX}.
     */
    UART("6e400001-b5a3-f393-e0a9-e50e24dcca9e"),

    /**
     * Standard GATT service representing general device info.
     */
    DEVICE_INFO("0000180A-0000-1000-8000-00805f9b34fb"),

    /**
     * Standard GATT characteristic for the hardware revision of the device.
     */
    HARDWARE_REVISION("00002A27-0000-1000-8000-00805f9b34fb"),

    /**
     * Nordic GATT service for enabling over-the-air device firmware updates via DFU mode.
     */
    OTA_UPDATE("00001530-1212-efde-1523-785feabcd123");

    /**
     * UUID in string format.
     */
    final public String uuidText;

    /**
     * UUID object representation of {@link #uuidText}.
     */
    final public UUID uuid;

    /**
     * UUID.fromString throws on malformed text, so a bad literal fails when the enum class loads.
     */
    GattService(String uuidText) {
        this.uuidText = uuidText;
        this.uuid = UUID.fromString(uuidText);
    }
}
