/*
 * Lists the display actions the presenter uses on the heating profile screen, implemented by the
 * fragment.
 */
package app.ui.heating_profile;

import app.ui.common.AppView;

interface HeatingProfileView extends AppView {
    void setControlsEnabled(boolean isEnabled);

    void showCelsius(int valueCelsius);
    void showFahrenheit(int valueFahrenheit);

    void setDimmed(boolean boolDimmed);

    void setProgress(int progress);

    void setMaxProgress(int max);

    void showSettingFailure();

    void showProfileTitle(int profileTitleIndex);
}
