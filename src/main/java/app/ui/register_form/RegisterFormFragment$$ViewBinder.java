/*
 * Connects the registration form layout to its fragment. Each required view is found in the source
 * and cast into the matching field, and input views also get a listener that routes changes back
 * to a fragment method. bind must run after inflation and before any getter, since the fragment
 * reads these fields directly. unbind nulls each field so the fragment stops referencing the
 * views.
 */
package app.ui.register_form;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class RegisterFormFragment$$ViewBinder<T extends RegisterFormFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the id is missing from the layout, and
    // castView reports the id and field if the view has an incompatible type.
    target.emailTextInputLayout = finder.castView(finder.findRequiredView(source, R.id.register_form_email_text_input_layout, "field 'emailTextInputLayout'"), R.id.register_form_email_text_input_layout, "field 'emailTextInputLayout'");
    // A single lookup serves both the field and the watcher, so the description string names both.
    view = finder.findRequiredView(source, R.id.register_form_email_text, "field 'emailText' and method 'onEmailChanged'");
    target.emailText = finder.castView(view, R.id.register_form_email_text, "field 'emailText'");
    ((TextView) view).addTextChangedListener(new EmailTextWatcher(this, target));

    // The same view is treated as an AdapterView for the listener, since a spinner reports
    // selections rather than text changes.
    view = finder.findRequiredView(source, R.id.register_form_country_spinner, "field 'countrySpinner' and method 'onCountrySelected'");
    target.countrySpinner = finder.castView(view, R.id.register_form_country_spinner, "field 'countrySpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new CountrySelectedListener(this, target));

    target.postalCodeTextInputLayout = finder.castView(finder.findRequiredView(source, R.id.register_form_postal_code_text_input_layout, "field 'postalCodeTextInputLayout'"), R.id.register_form_postal_code_text_input_layout, "field 'postalCodeTextInputLayout'");
    view = finder.findRequiredView(source, R.id.register_form_postal_code_text, "field 'postalCodeText' and method 'onPostalCodeChanged'");
    target.postalCodeText = finder.castView(view, R.id.register_form_postal_code_text, "field 'postalCodeText'");
    ((TextView) view).addTextChangedListener(new PostalCodeTextWatcher(this, target));

    target.birthYearTextInputLayout = finder.castView(finder.findRequiredView(source, R.id.register_form_birth_year_text_input_layout, "field 'birthYearTextInputLayout'"), R.id.register_form_birth_year_text_input_layout, "field 'birthYearTextInputLayout'");
    view = finder.findRequiredView(source, R.id.register_form_birth_year_text, "field 'birthYearText' and method 'onBirthdayYearChanged'");
    target.birthYearText = finder.castView(view, R.id.register_form_birth_year_text, "field 'birthYearText'");
    ((TextView) view).addTextChangedListener(new BirthYearTextWatcher(this, target));

    view = finder.findRequiredView(source, R.id.register_form_gender_spinner, "field 'genderSpinner' and method 'onGenderSelected'");
    target.genderSpinner = finder.castView(view, R.id.register_form_gender_spinner, "field 'genderSpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new GenderSelectedListener(this, target));

    // The progress bar gets no listener; it is only shown and hidden by the fragment's progress
    // methods.
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.register_form_progress_bar, "field 'progressBar'"), R.id.register_form_progress_bar, "field 'progressBar'");
    // The register button is never stored in a field and only receives a listener, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.registration_form_register_button, "method 'onRegisterClicked'");
    view.setOnClickListener(new RegisterClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Listeners stay attached to the views; only the fragment's references are dropped.
    target.emailTextInputLayout = null;
    target.emailText = null;
    target.countrySpinner = null;
    target.postalCodeTextInputLayout = null;
    target.postalCodeText = null;
    target.birthYearTextInputLayout = null;
    target.birthYearText = null;
    target.genderSpinner = null;
    target.progressBar = null;
  }
}
