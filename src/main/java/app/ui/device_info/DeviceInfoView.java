/*
 * Calls DeviceInfoPresenter makes to update the device info screen; DeviceInfoFragment implements
 * them as text, visibility and clickability changes and puts text on the system clipboard for
 * copyToClipboard.
 */
package app.ui.device_info;

import app.ui.common.AppView;

interface DeviceInfoView extends AppView {
    void copyToClipboard(String text);

    void setAppVersion(String value);

    void setDeviceId(String value);

    void setDeviceName(String value);

    void setDeviceNameClickable(boolean clickable);

    void setDeviceNameLoading(boolean loading);

    void setFirmwareVersion(String value);

    void setRegisterClickable(boolean clickable);

    void setRegisterLoading(boolean loading);

    void setRegistered(boolean registered);

    void setSerialNumber(String value);
}
