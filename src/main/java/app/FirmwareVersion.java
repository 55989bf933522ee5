package app;

/**
 * The device's firmware line: V_1 for major version 1, V_2 for the later ones.
 */
public enum FirmwareVersion {
    V_1(1),
    V_2(2);

    /**
     * The major firmware number, 1 or 2.
     */
    public final int version;

    FirmwareVersion(int version) {
        this.version = version;
    }
}
