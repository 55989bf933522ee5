/*
 * Operations the name presenter calls to show, edit and read the device name.
 */
package app.ui.device_name;

import app.ui.common.AppView;

interface DeviceNameView extends AppView {
    void showDeviceName(String name);
    void showEditMode();
    String getDeviceName();
    void showDisplayMode();
}
