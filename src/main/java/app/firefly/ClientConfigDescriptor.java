package app.firefly;

import java.util.UUID;

/**
 * UUIDs for Descriptors associated with Firefly Characteristics.
 */
public enum ClientConfigDescriptor {
    /**
     * Descriptor for enabling notifications in an RX {@link UartChannel}.
     */
    CLIENT_CHARACTERISTIC_CONFIGURATION("00002902-0000-1000-8000-00805f9b34fb");

    final public String uuidText;
    final public UUID uuid;

    /**
     * Throws on an invalid UUID literal during enum class initialisation.
     */
    ClientConfigDescriptor(String uuid) {
        this.uuidText = uuid;
        this.uuid = UUID.fromString(uuid);
    }
}
