/*
 * Screen-specific view type for the connect guide; it declares nothing beyond AppView.
 */
package app.ui.connect_guide;

import app.ui.common.AppView;

interface ConnectDeviceGuideView extends AppView {
}
