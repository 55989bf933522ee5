/*
 * Ties a fragment's view lifetime to the ViewPresenter returned by controller(), forwarding resume
 * and pause after the fragment's own handling. Each AppView call first checks for an AppActivity,
 * an added fragment or a live view, and does nothing without one, so the presenter may still call
 * these after the screen is gone.
 */
package app.ui.common;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.ui.AppActivity;

import thefirefly.android.prod.R;

/**
 * A screen driven by a presenter: the fragment is the presenter's view from its view's creation to
 * its destruction.
 */
public abstract class NavigableFragment extends BaseFragment implements AppView {

    /**
     * Each lifecycle method calls this again, so attach, resume, pause and detach reach one
     * presenter only if every call returns the same instance.
     */
    protected abstract ViewPresenter controller();

    /**
     * controller() returns a raw ViewPresenter, which makes attachView(this) an unchecked call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controller().attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        controller().onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaching before the view goes makes the presenter's queued tasks wait and its busy
        // calls skip the view until the next attachView.
        controller().detachView();
        super.onDestroyView();
    }

    @Override
    public void showProgress() {
        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.showPleaseWait();
        }
    }

    @Override
    public void hideProgress() {
        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public void showAlert(String message) {
        if (isAdded()) {
            AlertDialogFragment.newInstance(getString(R.string.build_config__app_name), message,
                    getString(R.string.word_ok), null, null).show(getParentFragmentManager(), null);
        }
    }

    @Override
    public void showAlertResource(int messageResId) {
        if (isAdded()) {
            showAlert(getString(messageResId));
        }
    }

    @Override
    public void showSnackbar(int messageResId) {
        if (getView() != null) {
            Snackbar.make(getView(), messageResId, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void close() {
        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.navigator.popBackStack();
        }
    }
}
