/*
 * Contract through which the presenter reads raw form values and sets per-field error messages by
 * string resource id, where 0 clears a message.
 */
package app.ui.register_form;

import app.ui.common.AppView;

interface RegisterFormView extends AppView {
    void setEmailError(int errorResource);
    void setCountryError(int errorResource);
    void setPostalCodeError(int errorResource);
    void setBirthYearError(int errorResource);

    String getEmail();
    String getCountry();
    String getPostalCode();
    String getBirthYear();
    String getGender();
}
