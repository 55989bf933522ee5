/*
 * Shows the registration prompt, letting the user register now or later. Register navigates to the
 * form and later to the heating profile, both through the presenter. onCreateView binds the layout
 * and sets the prompt text; onStart sets the heading, gives the title a no-op click listener and
 * hides the back button.
 */
package app.ui.register_prompt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

public class RegisterPromptFragment extends NavigableFragment implements RegisterPromptView {

    private RegisterPromptPresenter presenter = new RegisterPromptPresenter();

    private ViewGroup rootView;
    @Bind(R.id.register_prompt_text_one)
    TextView registerPromptText;

    /**
     * Besides returning true, every call runs the presenter's handleBack, which navigates to the
     * heating profile.
     */
    @Override
    public boolean allowsStateLoss() {
        presenter.handleBack();
        return true;
    }

    @Override
    protected ViewPresenter controller() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_prompt_fragment,container, false);
        ViewInjector.applyTypeface(view);
        rootView = (ViewGroup) view;

        ButterKnife.bind(this, rootView);

        // The text is set here, after binding, because registerPromptText is null until
        // ButterKnife.bind runs.
        registerPromptText.setText(getString(R.string.registration_prompt__text_part_one));

        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();

        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.setHeadingVisible(true);
            activity.setTitle(rootView, R.string.registration_prompt__title);
            activity.setActionsState(AppActivity.ActionsState.DISABLED);
        }

        ViewGroup title = rootView.findViewById(R.id.title);
        // Title clicks go to a listener that takes no action.
        title.setOnClickListener(new RegisterPromptTitleClickListener(this));

        ImageView backButton = rootView.findViewById(R.id.backButton);
        // INVISIBLE keeps the button's space in the layout while hiding it, so it cannot be
        // tapped.
        backButton.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.registration_prompt_later_button)
    public void onLaterClicked() {
        presenter.openHeatingProfile();
    }

    @OnClick(R.id.registration_prompt_register_button)
    public void onRegisterClicked() {
        presenter.openRegisterForm();
    }

    @Override
    protected String logTag() {
        return "RegisterPromptFragment";
    }
}
