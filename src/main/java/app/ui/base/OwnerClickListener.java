/*
 * Click listener shared by a ClickBindingFragment's views: it looks up the clicked view's id in
 * the fragment's current getClickTargets() and passes the matching AppState to
 * AppState.runOnResume with the hosting activity.
 */
package app.ui.base;

import android.view.View;

import app.ui.AppActivity;
import app.ui.common.AppState;

class OwnerClickListener implements View.OnClickListener {
    final ClickBindingFragment owner;

    OwnerClickListener(ClickBindingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppState.runOnResume(AppActivity.fromContext(owner.getActivity()), owner.getClickTargets().get(v.getId()));
    }
}
