/*
 * Maps prompt actions to navigation: register goes to the form, while later and back both go to
 * the heating profile.
 */
package app.ui.register_prompt;

import app.ui.common.AppState;
import app.ui.common.ViewPresenter;

class RegisterPromptPresenter extends ViewPresenter<RegisterPromptView> {

    void handleBack() {
        openHeatingProfile();
    }

    void openRegisterForm() {
        navigate(AppState.REGISTER_FORM);
    }

    void openHeatingProfile() {
        navigate(AppState.HEATING_PROFILE);
    }
}
