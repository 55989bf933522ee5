package app.firefly;

import java.util.UUID;

/**
 * Channels on the UART GATT service provided by Firefly devices.
 */
public enum UartChannel {

    /**
     * Characteristic for sending outbound commands from this app to the Firefly.
     */
    TX("6e400002-b5a3-f393-e0a9-e50e24dcca9e"),

    /**
     * Characteristic channel for receiving notifications from the firefly and presenting
     * them to this app.
     */
    RX("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * UUID in string format.
     */
    final public String uuidText;

    /**
     * UUID object representation of {@link #uuidText}.
     */
    final public UUID uuid;

    /**
     * A malformed UUID literal throws while the enum class initialises, failing both channels
     * together.
     */
    UartChannel(String uuid) {
        uuidText = uuid;
        this.uuid = UUID.fromString(uuid);
    }
}
