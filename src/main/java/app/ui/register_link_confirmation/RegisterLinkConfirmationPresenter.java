/*
 * Stores the fragment's token and sends it to the registration API on submit; beginBusy(0) runs
 * before the request and the callback's endBusy(0) closes it.
 */
package app.ui.register_link_confirmation;

import app.api.device_registration.DeviceRegistrationApi;
import app.ui.common.ViewPresenter;

class RegisterLinkConfirmationPresenter extends ViewPresenter<RegisterLinkConfirmationView> {

    private DeviceRegistrationApi deviceRegistrationService = new DeviceRegistrationApi();
    private String confirmationToken;

    void submitConfirmation() {
        beginBusy(0);
        deviceRegistrationService.confirmRegistrationLink(confirmationToken, new RegisterLinkConfirmationCallback(this));
    }

    void setSessionToken(String sessionToken) {
        this.confirmationToken = sessionToken;
    }
}
