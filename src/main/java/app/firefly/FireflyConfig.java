package app.firefly;

/**
 * Configuration of a specific firefly, stored as JSON in shared preferences.
 */
@Deprecated
public class FireflyConfig {

    /**
     * Serialized to JSON by Jackson through the getter and setter, so renaming them changes the
     * stored key.
     */
    private String specifiedName;

    @Deprecated
    public String getSpecifiedName() {
        return specifiedName;
    }

    @Deprecated
    public void setSpecifiedName(String specifiedName) {
        this.specifiedName = specifiedName;
    }

    @Override
    public String toString() {
        return "FireflyConfig{" +
                "specifiedName='" + specifiedName + '\'' +
                '}';
    }
}
