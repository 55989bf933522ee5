/*
 * Both the back action and the button lead to the same destination, the heating profile screen,
 * through the inherited navigate call.
 */
package app.ui.register_confirmation;

import app.ui.common.AppState;
import app.ui.common.ViewPresenter;

class RegisterConfirmationPresenter extends ViewPresenter<RegisterConfirmationView>{
    void onBackPressed(){
        navigate(AppState.HEATING_PROFILE);
    }

    void onTimeToVapeClicked(){
        navigate(AppState.HEATING_PROFILE);
    }
}
