/*
 * Holds one row of the device list: the shown name, the scan name used as its key, and the
 * connected, selected, in-progress and enabled flags. Items are made through Builder, whose copy
 * constructor lets callers change one field and build a new item; only selected and inProgress can
 * also be changed in place. Equality covers all six fields, so DiffUtil rebinds a row when any of
 * them changes.
 */
package app.ui.connect;

import java.io.Serializable;
import java.util.Objects;

class DeviceListItem implements Serializable {

    /**
     * Identity by which device is displayed to user
     */
    private final String name;
    /**
     * Identity by which device is scanned in device list
     */
    private final String scanDeviceName;
    /**
     * Whether device is connected
     */
    private final boolean connected;
    /**
     * Whether device is selected
     */
    private boolean selected;
    /**
     * Loading state
     */
    private boolean inProgress;
    /**
     * False when the item was built while the presenter had an operation in progress.
     */
    private final boolean enabled;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;
        DeviceListItem that = (DeviceListItem) o;
        return connected == that.connected && selected == that.selected && inProgress == that.inProgress && enabled == that.enabled && Objects.equals(name, that.name) && Objects.equals(scanDeviceName, that.scanDeviceName);
    }

    @Override
    public int hashCode() {
        // inProgress is left out of the hash. Items equal under equals still hash alike, and items
        // that differ only in progress share a hash.
        return Objects.hash(name, scanDeviceName, connected, selected, enabled);
    }

    @Override
    public String toString() {
        return "DeviceListItem{" + "name='" + name + '\'' + ", scanDeviceName='" + scanDeviceName + '\'' + ", isConnected=" + connected + ", isSelected=" + selected + ", isInProgress=" + inProgress + ", isEnabled=" + enabled + '}';
    }

    private DeviceListItem(Builder builder) {
        name = builder.name;
        scanDeviceName = builder.scanDeviceName;
        connected = builder.connected;
        selected = builder.selected;
        inProgress = builder.inProgress;
        enabled = builder.enabled;
    }

    public void setInProgress(boolean value) {
        this.inProgress = value;
    }

    /**
     * Changes the item in place, so every list or cache holding it sees the change without a
     * rebuild; ConnectPresenter selects the first rebuilt item this way.
     */
    void setSelected(boolean value) {
        this.selected = value;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    boolean isSelected() {
        return this.selected;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Identifier used in bluetooth scanning of device
     */
    String getScanDeviceName() {
        return this.scanDeviceName;
    }

    static final class Builder {
        private String name;
        private String scanDeviceName;
        private boolean connected;
        private boolean selected;
        private boolean inProgress;
        private boolean enabled;

        Builder() {
        }

        /**
         * Copies every field, so a rebuilt item keeps each value that is not set afterwards.
         */
        Builder(DeviceListItem listItem) {
            this.name = listItem.name;
            this.scanDeviceName = listItem.scanDeviceName;
            this.connected = listItem.connected;
            this.selected = listItem.selected;
            this.inProgress = listItem.inProgress;
            this.enabled = listItem.enabled;
        }

        Builder setName(String val) {
            this.name = val;
            return this;
        }

        Builder setScanDeviceName(String val) {
            this.scanDeviceName = val;
            return this;
        }

        Builder setInProgress(boolean value) {
            this.inProgress = value;
            return this;
        }

        Builder setSelected(boolean value) {
            this.selected = value;
            return this;
        }

        Builder setConnected(boolean val) {
            this.connected = val;
            return this;
        }

        Builder setEnabled(boolean val) {
            this.enabled = val;
            return this;
        }

        /**
         * Each call returns a new item with the builder's current values, so calling again after a
         * setter gives a second, different item.
         */
        public DeviceListItem build() {
            return new DeviceListItem(this);
        }
    }
}
