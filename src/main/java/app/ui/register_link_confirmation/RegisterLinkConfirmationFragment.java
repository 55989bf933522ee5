/*
 * Shows the registration-link confirmation screen, whose continue button submits the session token
 * through the presenter. newInstance puts the token in the arguments, onCreate hands it to the
 * presenter, onCreateView inflates and binds the layout, and onStart sets the activity heading.
 * showProgress and hideProgress disable or re-enable the views under rootView while toggling the
 * progress bar.
 */
package app.ui.register_link_confirmation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ProgressUtil;
import app.ui.common.ViewPresenter;

import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

public class RegisterLinkConfirmationFragment extends NavigableFragment
        implements RegisterLinkConfirmationView {

    /**
     * Created with the fragment, so the presenter lives as long as this instance and is what
     * controller() returns.
     */
    private RegisterLinkConfirmationPresenter presenter = new RegisterLinkConfirmationPresenter();

    @Bind(R.id.register_link_confirm_progress_bar)
    ProgressBar progressBar;

    private ViewGroup rootView;

    private String sessionToken;

    @Override
    protected ViewPresenter controller() {
        return presenter;
    }

    public static RegisterLinkConfirmationFragment newInstance(String sessionToken) {
        RegisterLinkConfirmationFragment fragment = new RegisterLinkConfirmationFragment();

        Bundle args = new Bundle();
        // The key must match the one onCreate reads back.
        args.putString("apiSessionToken", sessionToken);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_link_confirmation_fragment,container, false);
        ViewInjector.applyTypeface(view);
        // Kept so showProgress, hideProgress and onStart can reach the views after inflation.
        rootView = (ViewGroup) view;

        // Binding fills progressBar and wires the continue button; progressBar is null before this
        // runs.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * This override re-enables the screen's views and hides the progress bar, the reverse of
     * showProgress.
     */
    @Override
    public void hideProgress() {
        ProgressUtil.setViewsEnabled(true, rootView);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null unless arguments were set, as newInstance does.
        sessionToken = getArguments().getString("apiSessionToken");
        presenter.setSessionToken(sessionToken);

    }

    @Override
    public void onStart() {
        super.onStart();

        AppActivity activity = AppActivity.fromContext(getActivity());
        // fromContext may give null, in which case the heading setup is skipped.
        if (activity != null) {
            activity.setHeadingVisible(true);
            activity.setTitle(rootView, R.string.registration_link_confirmation__title);
            activity.setActionsState(AppActivity.ActionsState.DISABLED);
        }
    }

    @OnClick(R.id.register_link_confirm_continue_button)
    public void onContinueClicked() {
        presenter.submitConfirmation();
    }

    @Override
    public void showProgress() {
        // Disabling the views keeps the continue button from being tapped again until hideProgress
        // re-enables them.
        ProgressUtil.setViewsEnabled(false, rootView);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String logTag() {
        return "RegisterLinkConfirmationFragment";
    }
}
