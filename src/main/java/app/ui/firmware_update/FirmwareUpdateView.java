package app.ui.firmware_update;

import app.ui.common.AppView;

interface FirmwareUpdateView extends AppView {
    // Progress of the update; the presenter passes a negative value when there is none
    void setProgressValue(double value);

    void setSpinnerVisible(boolean visible);

    // Set button text, 0 clears it
    void setPrimaryButtonText(int resId);
    void setPrimaryButtonVisible(boolean visible);
    void setSecondaryButtonVisible(boolean visible);

    // Set dialog title, 0 clears it
    void setTitle(int resId);
    // Set dialog subtitle, 0 clears it
    void setSubtitle(int resId);
    /**
     * 0 clears it.
     */
    void setInstructionText(int resId);
    /**
     * 0 clears it.
     */
    void setExplanatoryText(int resId);

    void showErrorDetail(String message);

    // Set bottom icon, 0 clears it
    void setIcon(int resId);

    void setMessage(String message);

    void close();
}
