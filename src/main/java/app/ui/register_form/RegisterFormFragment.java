/*
 * Hosts the registration form. It inflates the layout, binds the views, fills the gender and
 * country spinners from string arrays, and implements the view contract the presenter reads and
 * writes. Edits and selections call back here through the bound listeners, which ask the presenter
 * to clear the matching error. The register button asks the presenter to validate and submit. The
 * presenter drives progress display and error messages through the setters, where 0 means no
 * error.
 */
package app.ui.register_form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.ViewInjector;
import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ProgressUtil;
import app.ui.common.ViewPresenter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import fr.ganfra.materialspinner.MaterialSpinner;

import thefirefly.android.prod.R;

public class RegisterFormFragment extends NavigableFragment implements RegisterFormView {

    /**
     * Created with the fragment and returned by controller(), so one presenter serves this
     * fragment instance.
     */
    private RegisterFormPresenter presenter = new RegisterFormPresenter();
    private ViewGroup rootView;

    @Bind(R.id.register_form_email_text_input_layout) TextInputLayout emailTextInputLayout;
    @Bind(R.id.register_form_email_text) TextView emailText;
    @Bind(R.id.register_form_country_spinner) MaterialSpinner countrySpinner;
    @Bind(R.id.register_form_postal_code_text_input_layout) TextInputLayout postalCodeTextInputLayout;
    @Bind(R.id.register_form_postal_code_text) TextView postalCodeText;
    @Bind(R.id.register_form_birth_year_text_input_layout) TextInputLayout birthYearTextInputLayout;
    @Bind(R.id.register_form_birth_year_text) TextView birthYearText;
    @Bind(R.id.register_form_gender_spinner) MaterialSpinner genderSpinner;
    @Bind(R.id.register_form_progress_bar) ProgressBar progressBar;

    @Override
    protected String logTag() {
        return "RegisterFormFragment";
    }

    @Override
    protected ViewPresenter controller() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = (ViewGroup)inflater.inflate(R.layout.register_form_fragment, container, false);
        ViewInjector.applyTypeface(rootView);
        // Fields are null until this bind, so the spinner setup below must come after it.
        ButterKnife.bind(this, rootView);

        // The closed spinner uses the simple item layout and the open list the dropdown layout;
        // StringArrayAdapter applies the app typeface to both.
        StringArrayAdapter genderAdapter = new StringArrayAdapter(rootView.getContext(), android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, R.array.registration_form__genders);
        genderSpinner.setAdapter(genderAdapter);

        StringArrayAdapter countryAdapter = new StringArrayAdapter(rootView.getContext(), android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, R.array.countries);
        countrySpinner.setAdapter(countryAdapter);


        return rootView;
    }

    @Override
    public void hideProgress(){
        ProgressUtil.setViewsEnabled(true, rootView);
        // INVISIBLE keeps the bar's layout space, so the form does not shift when progress
        // toggles.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProgress(){
        // Called with false while busy and with true again in hideProgress, so the two calls must
        // stay paired.
        ProgressUtil.setViewsEnabled(false, rootView);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public String getEmail() {
        return emailText.getText().toString();
    }

    @Override
    public String getCountry() {
        //position 0 counts as no country chosen
        if(countrySpinner.getSelectedItemPosition()==0)
            return "";
        // Any other position returns the item's text. An empty result from position 0 makes submit
        // show the country error.
        return countrySpinner.getSelectedItem().toString();
    }

    @Override
    public String getPostalCode() {
        return postalCodeText.getText().toString();
    }

    @Override
    public String getBirthYear() {
        return birthYearText.getText().toString();
    }

    @Override
    public String getGender() {
        // Unlike getCountry, position 0 is not mapped to empty here; onGenderSelected moves a
        // position 0 selection to 1.
        return genderSpinner.getSelectedItem().toString();
    }

    @Override
    public void setEmailError(int resource) {
        // Resource id 0 clears the error by passing null, which is how the presenter's clear
        // methods remove a message. Any other id is looked up as a string.
        emailTextInputLayout.setError(resource == 0 ? null : getString(resource));
    }

    @Override
    public void setCountryError(int resource) {
        // Same rule that 0 clears, but the spinner itself shows the error instead of a surrounding
        // input layout.
        countrySpinner.setError(resource == 0 ? null : getString(resource));
    }

    @Override
    public void setPostalCodeError(int resource){
        postalCodeTextInputLayout.setError(resource == 0 ? null : getString(resource));
    }

    @Override
    public void setBirthYearError(int resource) {
        birthYearTextInputLayout.setError(resource == 0 ? null : getString(resource));
    }

    @Override
    public void onResume(){
        super.onResume();
        AppActivity activity = AppActivity.fromContext(getActivity());
        if(activity != null){
            activity.setHeadingVisible(true);
            activity.setTitle(rootView, R.string.registration_form__title);
            activity.setActionsState(AppActivity.ActionsState.DISABLED);
        }
    }

    @OnClick(R.id.registration_form_register_button)
    public void onRegisterClicked(){
        presenter.submit();
    }

    @OnTextChanged(R.id.register_form_email_text)
    void onEmailChanged(){
        presenter.clearEmailError();
    }

    @OnItemSelected(R.id.register_form_country_spinner)
    void onCountrySelected(){
        presenter.clearCountryError();
    }

    @OnTextChanged(R.id.register_form_postal_code_text)
    void onPostalCodeChanged(){
        presenter.clearPostalCodeError();
    }

    @OnTextChanged(R.id.register_form_birth_year_text)
    void onBirthdayYearChanged(){
        presenter.clearBirthYearError();
    }

    @OnItemSelected(R.id.register_form_gender_spinner)
    void onGenderSelected(){
        // Position 0 is not kept as a gender choice. It is replaced by position 1, which fires
        // this listener again with position 1, and there it stops.
        if(genderSpinner.getSelectedItemPosition() == 0) {
            genderSpinner.setSelection(1);
        }
    }
}
