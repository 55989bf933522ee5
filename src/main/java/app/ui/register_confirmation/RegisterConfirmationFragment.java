/*
 * Shows the registration confirmation screen and forwards its single button to the presenter,
 * which navigates onward. onCreateView inflates the layout, applies the typeface and binds the
 * button listener; onResume then sets the hosting activity's heading, title and disabled actions.
 */
package app.ui.register_confirmation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ViewInjector;
import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

public class RegisterConfirmationFragment extends NavigableFragment implements RegisterConfirmationView{

    private RegisterConfirmationPresenter presenter = new RegisterConfirmationPresenter();
    private ViewGroup rootView;

    @Override
    public boolean allowsStateLoss() {
        presenter.onBackPressed();
        return true;
    }

    @Override
    protected String logTag() {
        return "RegisterConfirmationFragment";
    }

    @Override
    protected ViewPresenter controller() {
        return presenter;
    }

    @OnClick(R.id.register_confirm_time_to_vape_button)
    public void onTimeToVapeClicked(){
        presenter.onTimeToVapeClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = (ViewGroup)inflater.inflate(R.layout.register_confirmation_fragment, container, false);
        ViewInjector.applyTypeface(rootView);
        // Binding must follow inflation because the button is looked up inside rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        AppActivity activity = AppActivity.fromContext(getActivity());
        // The null check skips the heading setup when no AppActivity is found for the context.
        if(activity != null){
            activity.setHeadingVisible(true);
            // rootView from onCreateView is passed here, so onResume relies on the view having
            // been created first.
            activity.setTitle(rootView, R.string.registration_confirmation__title);
            activity.setActionsState(AppActivity.ActionsState.DISABLED);
        }
    }
}
