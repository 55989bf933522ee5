/*
 * Ends the sync busy state started in startUpdate, then opens the register prompt after a
 * successful sync or the heating profile otherwise.
 */
package app.ui.connect;

import app.ui.common.AppState;

class ShowPromptTask implements Runnable {

    final boolean registered;
    final FlagCallback parent;

    ShowPromptTask(FlagCallback parent, boolean success) {
        this.parent = parent;
        this.registered = success;
    }

    @Override
    public void run() {
        this.parent.presenter.endBusy(2);
        if (this.registered) {
            this.parent.presenter.navigate(AppState.REGISTER_PROMPT);
        } else {
            this.parent.presenter.navigate(AppState.HEATING_PROFILE);
        }
    }
}
