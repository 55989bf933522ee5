/*
 * Receives the registration result and updates the form through the presenter. Both paths stop
 * early when the view is gone. Otherwise an error shows the message, or a generic text, and ends
 * busy, while success ends busy and navigates to link confirmation.
 */
package app.ui.register_form;

import app.async.Callback;
import app.ui.common.AppState;

import thefirefly.android.prod.R;

class RegistrationCallback implements Callback<String> {
   final RegisterFormPresenter presenter;

   RegistrationCallback(RegisterFormPresenter presenter)
   {
      this.presenter = presenter;
   }

   @Override
   public void onError(int code, String errorMessage)
   {
      if (presenter.getView() == null) {
         return;
      }
      // A null or empty message falls back to the unknown-error string, so the user always sees
      // some alert.
      if (errorMessage != null && !errorMessage.isEmpty())
         presenter.getView().showAlert(errorMessage);
      else
         presenter.getView().showAlertResource(R.string.error_unknown);

      presenter.endBusy(0);
   }

   @Override
   public void onSuccess(String sessionToken)
   {
      if (presenter.getView() == null) {
         return;
      }
      presenter.endBusy(0);
      // The session token from the API is passed as the navigation argument.
      presenter.navigate(AppState.REGISTER_LINK_CONFIRMATION, sessionToken);
   }

}
