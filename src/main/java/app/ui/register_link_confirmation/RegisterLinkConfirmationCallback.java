/*
 * Handles the outcome of the link-confirmation request sent by the presenter: true navigates to
 * the confirmation screen, false to the oops screen, and an error shows an alert.
 */
package app.ui.register_link_confirmation;

import app.async.Callback;
import app.ui.common.AppState;

import thefirefly.android.prod.R;

class RegisterLinkConfirmationCallback implements Callback<Boolean> {

    final RegisterLinkConfirmationPresenter presenter;

    RegisterLinkConfirmationCallback(RegisterLinkConfirmationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Boolean success) {
        // Busy ends before the null-view check, so it is closed even after the view has detached.
        presenter.endBusy(0);
        if (presenter.getView() == null) {
            return;
        }
        if(success){

            presenter.navigate(AppState.REGISTER_CONFIRMATION);
        }
        else{
            presenter.navigate(AppState.REGISTER_OOPS);

        }
    }

    @Override
    public void onError(int errorStatus, String errorMessage) {
        if (presenter.getView() ==null) {
            return;
        }
        // A null or empty message falls back to the generic unknown-error string.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            presenter.getView().showAlert(errorMessage);
        } else {
            presenter.getView().showAlertResource(R.string.error_unknown);
        }
        presenter.endBusy(0);
    }
}
