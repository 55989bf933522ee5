package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;

import app.repository.DeviceRepositoryProvider;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Launcher;
import stubs.RegistrationApiServer;
import stubs.StandIns;
import thefirefly.android.prod.R;

/** Device info, device name and registration, from the app's start with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoRegistrationTest {

    /**
     * Every helper and test here uses this helper's activity and its step, current and showsAll,
     * so it must be started by startStandIns first.
     */
    final DeviceControlsTest ui = new DeviceControlsTest();
    RegistrationApiServer api;

    @Before
    public void startStandIns() throws Exception {
        ui.startStandIns();
        api = StandIns.registration;
    }

    @After
    public void stopStandIns() {
        ui.stopStandIns();
    }

    /** The error shown under a field of the form (email, postal_code, birth_year). */
    String error(String field) {
        // The layout id is built from the field name, so "email" gives
        // "register_form_email_text_input_layout", and the cast expects that view to be a
        // TextInputLayout.
        View layout = Launcher.find(ui.activity, "register_form_" + field + "_text_input_layout");
        CharSequence error = ((TextInputLayout) layout).getError();
        // A null result means no error is shown, which the tests check with assertNull.
        return error == null ? null : error.toString();
    }

    /**
     * The country field is a MaterialSpinner rather than a TextInputLayout, so the tests read its
     * error from the spinner directly.
     */
    MaterialSpinner country() {
        return (MaterialSpinner) Launcher.find(ui.activity, "register_form_country_spinner");
    }

    /** A step answered by the vendor API: waits for the next screen or an alert. */
    void submit(String step) throws Exception {
        // The screen shown before the step is kept so that the wait can tell a move to another
        // screen from staying on the same one.
        String before = ui.current();
        ui.step(step);
        // The wait ends on either a new current screen or an alert that shows "OK", such as the
        // API error alerts.
        ui.await(() -> !ui.current().equals(before) || ui.showsAll("OK"));
    }

    /** Opens the spinner's list and taps the entry that shows this text. */
    void choose(String spinnerId, String text) throws Exception {
        ui.step("tap:" + spinnerId);
        // The dropdown is searched for in the last root from Launcher.roots, which is taken to be
        // the popup the tap just opened.
        ListView list = listIn(Launcher.roots().get(Launcher.roots().size() - 1));
        // Every entry whose text matches is clicked, and with no match nothing is clicked.
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
            }
        }
        // The app runs for 0.3 seconds after the click, before the caller reads the spinner.
        Launcher.run(0.3);
    }

    /**
     * This is a depth-first search that returns the view itself if it is a ListView, or else the
     * first ListView among its children in order, and null when there is none.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test sits in the loop condition, so a plain View that is not a ViewGroup
        // ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    void type(String field, String text) throws Exception {
        ui.step("type:register_form_" + field + "_text:" + text);
    }

    /**
     * Only the email and the birth year vary; the postal code 10115, Germany and Female are fixed,
     * and the registration test expects them in what is sent.
     */
    void fillForm(String email, String birthYear) throws Exception {
        type("email", email);
        type("postal_code", "10115");
        type("birth_year", birthYear);
        choose("register_form_country_spinner", "Germany");
        choose("register_form_gender_spinner", "Female");
    }

    @Test
    public void deviceInfoShowsTheDeviceCopiesTheSerialAndOpensItsRows() throws Exception {
        ui.startAndConnect();
        ui.step("back");
        assertEquals("HeatingProfileFragment", ui.current()); // back on the register prompt
        ui.step("tap:settings", "tap:device_info");
        assertTrue(ui.showsAll("2.1.5.13", "FIREFLY", "SN0A1B", "2.0", "FF-0A1B"));
        assertEquals(View.GONE, ui.visibility(R.id.register_device_done_text));
        api.setRegistered("SN0A1B", true); // stored as unregistered: asked of the API
        // The screen has to be reopened for the new API answer to show as the done text.
        ui.step("back", "tap:device_info");
        assertEquals(View.VISIBLE, ui.visibility(R.id.register_device_done_text));

        // A long click on the serial copies it, and after a short wait the clipboard and the toast
        // text are checked.
        Launcher.find(ui.activity, "serialNumber").performLongClick();
        ui.step("wait:0.2");
        ClipboardManager clipboard = (ClipboardManager) ui.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SN0A1B", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ui.showsAll("Copied to clipboard"));

        // These are pairs of a row id and the screen its tap opens, walked two at a time.
        String[] rows = {"device_name_layout", "DeviceNameFragment", "sendAppLog", "SendLogFragment",
                "updateFirmware", "FirmwareUpdateFragment"};
        for (int i = 0; i < rows.length; i += 2) {
            ui.step("tap:" + rows[i]);
            assertEquals(rows[i + 1], ui.current());
            // Going back returns to the info screen so that the next row can be tapped.
            ui.step("back");
        }
    }

    @Test
    public void deviceNameIsSavedForTheSerialAndShownElsewhere() throws Exception {
        ui.connect();
        ui.step("tap:settings", "tap:device_info", "tap:device_name_layout");
        assertTrue(ui.showsAll("FF-0A1B", "Edit"));
        ui.step("tap:device_name_edit_button", "type:device_edit_name:Kitchen", "tap:device_name_done_button");
        assertTrue(ui.showsAll("Kitchen", "Edit"));
        // The new name is stored in the device repository under the serial, not under the
        // advertised name FF-0A1B.
        assertEquals("Kitchen", DeviceRepositoryProvider.get().getRepository().find("SN0A1B").getName());

        ui.step("back");
        // After going back, the new name shows on the info screen, in settings and on the connect
        // screen.
        assertTrue(ui.showsAll("Device name", "Kitchen"));
        ui.step("tap:settings");
        assertTrue(ui.showsAll("Kitchen"));
        ui.step("tap:connect_device");
        assertTrue(ui.showsAll("Kitchen", "Disconnect"));
    }

    @Test
    public void registrationGoesFromThePromptToTheConfirmation() throws Exception {
        ui.startAndConnect();
        // A serial that is not registered starts on the register prompt.
        assertEquals("RegisterPromptFragment", ui.current());
        ui.step("tap:registration_prompt_register_button");
        fillForm("ann@example.com", "1985");
        submit("tap:registration_form_register_button");
        RegistrationApiServer.Registration sent = api.lastRegistration();
        assertEquals("ann@example.com Germany 10115 1985 Female SN0A1B", String.join(" ", sent.email,
                sent.country, sent.postalCode, sent.birthYear, sent.gender, sent.serialNumber));
        assertEquals("RegisterLinkConfirmationFragment", ui.current());

        submit("tap:register_link_confirm_continue_button"); // the link is not opened yet
        // With the link not yet confirmed, continuing leads to the oops screen, and its continue
        // button returns to the confirmation screen.
        assertEquals("RegisterOopsFragment", ui.current());
        ui.step("tap:register_oops_continue_button");
        assertEquals("RegisterLinkConfirmationFragment", ui.current());
        // Confirming the link for this registration's session token lets the next continue reach
        // the confirmation.
        api.setLinkConfirmed(sent.sessionToken, true);
        submit("tap:register_link_confirm_continue_button");
        assertEquals("RegisterConfirmationFragment", ui.current());
        ui.step("back");
        assertEquals("HeatingProfileFragment", ui.current());
    }

    @Test
    public void formChecksEachFieldAndClearsItsErrorAsItIsTyped() throws Exception {
        ui.startAndConnect();
        // Submitting the empty form shows an error under each of the four checked fields.
        ui.step("tap:registration_prompt_register_button", "tap:registration_form_register_button");
        assertEquals("Please enter a valid e-mail address", error("email"));
        assertEquals("Please choose your country", country().getError().toString());
        assertEquals("Please enter your postal code", error("postal_code"));
        assertEquals("Please enter a valid birth year", error("birth_year"));

        // Typing into a field clears its error at once, even "ann@example", which fails again on
        // every submit below.
        type("email", "ann@example");
        type("postal_code", "10115");
        assertNull(error("email"));
        assertNull(error("postal_code"));
        choose("register_form_country_spinner", "Germany");
        assertNull(country().getError());

        // The year after the current one is computed when the test runs, so this case always stays
        // in the future.
        String nextYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        // Each case is rejected on submit: too short, not a number, 1900 while 1901 passes below,
        // and next year.
        for (String year : new String[]{"199", "19x5", "1900", nextYear}) {
            type("birth_year", year);
            assertNull(error("birth_year"));
            ui.step("tap:registration_form_register_button");
            // The year is passed as the assert message, so a failing case names the value that
            // slipped through.
            assertEquals(year, "Please enter a valid birth year", error("birth_year"));
        }
        assertEquals("Please enter a valid e-mail address", error("email"));
        // While any field fails its check, no registration reaches the API.
        assertTrue(api.registrations().isEmpty());

        type("email", "ann@example.com");
        type("birth_year", "1901");
        submit("tap:registration_form_register_button");
        assertEquals("1901", api.lastRegistration().birthYear);
    }

    @Test
    public void apiErrorsShowTheMessageOrUnknownAndOopsLaterGoesToHeatingProfile() throws Exception {
        ui.startAndConnect();
        ui.step("tap:registration_prompt_register_button");
        fillForm("ann@example.com", "1985");
        // The API answers 409 with this message, and the alert shows the message as it is.
        api.failRegistrations(409, "This device is already registered.");
        submit("tap:registration_form_register_button");
        assertTrue(ui.showsAll("This device is already registered."));
        // button1 is the alert's button; tapping it closes the alert and leaves the form in place.
        ui.step("tap:button1");
        // When there is no message, the alert falls back to the app's generic text.
        api.failRegistrations(500, null);
        submit("tap:registration_form_register_button");
        assertTrue(ui.showsAll("Something went wrong. Please try again."));
        ui.step("tap:button1");
        assertEquals("RegisterFormFragment", ui.current());
        // The register button is enabled again after a failed submit, so the form can be sent
        // again.
        assertTrue(Launcher.find(ui.activity, "registration_form_register_button").isEnabled());

        // Clearing the failure lets the submit reach the link confirmation, whose continue leads
        // to the oops screen because the link is not confirmed.
        api.failRegistrations(null, null);
        submit("tap:registration_form_register_button");
        submit("tap:register_link_confirm_continue_button");
        ui.step("tap:register_oops_register_later_button");
        assertEquals("HeatingProfileFragment", ui.current());
    }

    @Test
    public void registeredSerialSkipsThePromptAndIsStored() throws Exception {
        // A serial that is registered before the app starts skips the register prompt.
        api.setRegistered("SN0A1B", true);
        ui.startAndConnect();
        assertEquals("HeatingProfileFragment", ui.current());
        api.setRegistered("SN0A1B", false); // the stored answer is not asked again
        ui.step("tap:settings", "tap:device_info");
        // The done text still shows although the API now answers unregistered, so the stored
        // answer is what is used.
        assertEquals(View.VISIBLE, ui.visibility(R.id.register_device_done_text));
    }
}
