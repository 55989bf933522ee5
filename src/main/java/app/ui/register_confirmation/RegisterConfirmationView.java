/*
 * Marker view contract for the confirmation screen; it adds nothing to AppView.
 */
package app.ui.register_confirmation;

import app.ui.common.AppView;

interface RegisterConfirmationView extends AppView {
}
