/*
 * Callbacks the presenter uses to change the what's-new screen.
 */
package app.ui.whats_new;

import app.ui.common.AppView;

interface WhatsNewView extends AppView {
	void setExitVisible(boolean visible);

	void playHintAnimation();

	void setTitleVisible(boolean visible);
}
