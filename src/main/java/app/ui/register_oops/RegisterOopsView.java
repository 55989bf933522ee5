/*
 * View contract for the oops screen; the presenter calls goToNextScreen on continue.
 */
package app.ui.register_oops;

import app.ui.common.AppView;

interface RegisterOopsView extends AppView {

    void goToNextScreen();
}
