/*
 * View contract for the prompt screen, adding nothing to AppView.
 */
package app.ui.register_prompt;

import app.ui.common.AppView;

interface RegisterPromptView extends AppView {
}
