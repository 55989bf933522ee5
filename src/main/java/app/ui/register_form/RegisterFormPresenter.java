/*
 * Validates the registration form and sends it along with the connected device's serial number.
 * submit reads and trims every field and sets an error on each failing one, so several errors can
 * show at once. Only a fully valid form reaches sendRegistration, which marks the presenter busy
 * and hands a RegistrationCallback to the registration API.
 */
package app.ui.register_form;

import android.util.Patterns;

import app.api.device_registration.DeviceRegistrationApi;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.ui.common.ViewPresenter;

import java.util.Calendar;

import thefirefly.android.prod.R;

class RegisterFormPresenter  extends ViewPresenter<RegisterFormView>{
    private DeviceRegistrationApi registrationApi = new DeviceRegistrationApi();

    private boolean isValidBirthYear(int year){
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // The lower bound is exclusive and the upper inclusive: 1900 fails, 1901 passes, and any
        // year after the current calendar year fails.
        return year > 1900 && year <= currentYear;
    }

    void clearEmailError(){
        getView().setEmailError(0);
    }

    void clearCountryError(){
        getView().setCountryError(0);
    }

    void clearPostalCodeError(){
        getView().setPostalCodeError(0);
    }

    void clearBirthYearError(){
        getView().setBirthYearError(0);
    }

    //validates input and sends registration
    void submit(){
        Firefly firefly = FireflyManager.getConnected();
        // If no device is connected, or none reports a serial number below, submit returns without
        // showing any error.
        if(firefly == null || !firefly.isConnected()){
            return;
        }
        String serialNumber = firefly.getSerialNumber();
        if(serialNumber == null){
            return;
        }
        String email = getView().getEmail().trim();
        String country = getView().getCountry().trim();
        String postalCode = getView().getPostalCode().trim();
        String birthYear = getView().getBirthYear().trim();
        // Gender has no validation rule and is sent as selected.
        String gender = getView().getGender().trim();
        boolean valid = true;
        // The email must be non-empty and fully match Android's EMAIL_ADDRESS pattern, not merely
        // contain a match.
        if(email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            getView().setEmailError(R.string.registration_form__enter_valid_email);
            valid = false;
        }
        if(country.isEmpty()) {
            getView().setCountryError(R.string.registration_form__choose_country);
            valid = false;
        }
        // Only four digits are parsed, so "199" or "19x5" is rejected before parsing. A four-digit
        // number must also pass the year range check.
        if(birthYear.isEmpty() || !birthYear.matches("\\d{4}") || !isValidBirthYear(Integer.parseInt(birthYear))) {
            getView().setBirthYearError(R.string.registration_form__enter_valid_birth_year);
            valid = false;
        }
        if(postalCode.isEmpty()) {
            getView().setPostalCodeError(R.string.registration_form__enter_postal_code);
            valid = false;
        }
        if(valid){
            sendRegistration(serialNumber, email, country, postalCode, birthYear, gender);
        }
    }

    private void sendRegistration(String serialNumber, String email, String country, String postalCode, String birthYear, String gender){
        // Busy starts before the request; RegistrationCallback ends it with the same 0 argument on
        // success or error.
        beginBusy(0);
        registrationApi.register(email, country, postalCode, birthYear, gender, serialNumber, new RegistrationCallback(this));
    }

}
