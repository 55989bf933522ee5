/*
 * View contract for the confirmation screen, adding nothing to AppView.
 */
package app.ui.register_link_confirmation;

import app.ui.common.AppView;

interface RegisterLinkConfirmationView extends AppView {
}
