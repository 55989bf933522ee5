/*
 * Continue hands back to the view to pop the screen; register later navigates to the heating
 * profile.
 */
package app.ui.register_oops;

import app.ui.common.AppState;
import app.ui.common.ViewPresenter;

class RegisterOopsPresenter extends ViewPresenter<RegisterOopsView> {

    void continueRegistration() {
        getView().goToNextScreen();
    }

    void openHeatingProfile() {
        navigate(AppState.HEATING_PROFILE);
    }
}
