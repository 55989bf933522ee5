/*
 * Holds one eagerly created provider. get and getInstance return that provider, and both
 * repository getters return its single repository, so every caller shares one store.
 */
package app.repository;

/**
 * Gives the one device record repository of the app.
 */
public class DeviceRepositoryProvider {

    private static final DeviceRepositoryProvider instance = new DeviceRepositoryProvider();

    private final DeviceNameRepository repository = new DeviceNameRepository();

    public static DeviceRepositoryProvider get() {
        return instance;
    }

    public static DeviceRepositoryProvider getInstance() {
        return instance;
    }

    public DeviceNameRepository getRepository() {
        return repository;
    }

    public DeviceNameRepository getDeviceNameRepository() {
        return repository;
    }
}
