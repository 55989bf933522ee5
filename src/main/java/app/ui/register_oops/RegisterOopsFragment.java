/*
 * Shows the oops step of registration, offering to continue or to register later. Continue goes
 * through the presenter, which calls back goToNextScreen to pop the fragment back stack; register
 * later navigates to the heating profile. onStart sets the activity heading and title.
 */
package app.ui.register_oops;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import app.util.ViewInjector;

import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

public class RegisterOopsFragment extends NavigableFragment implements RegisterOopsView {

    private RegisterOopsPresenter presenter = new RegisterOopsPresenter();

    private ViewGroup rootView;

    @Override
    protected ViewPresenter controller() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_oops_fragment,container, false);
        ViewInjector.applyTypeface(view);
        // rootView is kept for setTitle in onStart.
        rootView = (ViewGroup) view;

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Pops the back stack, returning to the screen that was pushed before this one.
     */
    @Override
    public void goToNextScreen() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A null activity skips the heading setup.
        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.setHeadingVisible(true);
            activity.setTitle(rootView, R.string.registration_oops__title);
            activity.setActionsState(AppActivity.ActionsState.DISABLED);
        }
    }

    @OnClick(R.id.register_oops_continue_button)
    public void onContinueClicked() {
        presenter.continueRegistration();
    }

    /**
     * Leaves registration for the heating profile instead of continuing.
     */
    @OnClick(R.id.register_oops_register_later_button)
    public void onRegisterLaterClicked() {
        presenter.openHeatingProfile();
    }

    @Override
    protected String logTag() {
        return "RegisterOopsFragment";
    }
}
