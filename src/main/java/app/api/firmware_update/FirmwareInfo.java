package app.api.firmware_update;

/**
 * The latest firmware of one major version: its version and the MD5 of its file.
 */
public class FirmwareInfo {
    private final String version;
    private final String md5;

    /**
     * Both values are the server's strings as given. Nothing is checked here.
     */
    public FirmwareInfo(String version, String md5) {
        this.version = version;
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }
}
