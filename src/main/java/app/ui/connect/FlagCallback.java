/*
 * Passes the sync result to the presenter, which runs ShowPromptTask with it when ready.
 */
package app.ui.connect;

import app.ui.common.SyncManager;

class FlagCallback implements SyncManager.SyncResultCallback {

    final ConnectPresenter presenter;

    FlagCallback(ConnectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(boolean success) {
        presenter.runWhenReady(new ShowPromptTask(this, success));
    }
}
