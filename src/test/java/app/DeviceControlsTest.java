/*
 * Connects to StandIns.device from the app's start, then works each control screen and checks the
 * device's fields, the shown texts and the stored preferences after every change. Screens are
 * reached with step, which runs 0.8 after each Launcher.step, and waited for with await, which
 * polls a condition. shown records every fragment resumed by the activity's fragment manager.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.firefly.DeviceLayerTest;
import app.firefly.FireflyManager;
import app.ui.AppActivity;
import app.ui.common.AppState;
import app.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.FireflyDevice;
import stubs.Launcher;
import stubs.StandIns;
import thefirefly.android.prod.R;

/** Controlling the device from the app's start; the device stand-in's state follows each change. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlsTest {

    AppActivity activity;
    FireflyDevice device;
    /**
     * Filled with each resumed fragment's simple name by the callback registered in
     * startAndConnect; passing false keeps the fragments' own child fragments out.
     */
    final List<String> shown = new ArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        // The device layer's statics outlive a test within the class's JVM.
        DeviceLayerTest.resetDeviceLayer();
        StandIns.start();
        device = StandIns.device;
    }

    @After
    public void stopStandIns() {
        StandIns.stop();
    }

    /** Starts the app and connects the Firefly from the connect screen. */
    void startAndConnect() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override public void onFragmentResumed(FragmentManager fm, Fragment f) {
                        shown.add(f.getClass().getSimpleName());
                    }
                }, false);
        // The connect screen must list FF-0A1B before the tap. The regex then accepts either the
        // register prompt or the heating profile, since no registration answer is set here.
        await(() -> current().equals("ConnectFragment") && showsAll("FF-0A1B"));
        step("tap:connect_device_button");
        await(() -> current().matches("RegisterPrompt.*|HeatingProfile.*"));
    }

    /** ... and answers "later" on the register prompt. */
    void connect() throws Exception {
        startAndConnect();
        // The later button leaves the prompt for the heating profile screen.
        step("tap:registration_prompt_later_button");
        assertEquals("HeatingProfileFragment", current());
    }

    void await(BooleanSupplier condition) throws Exception {
        // Polls up to 40 times at 0.2 each, so at most 8 of run time, and always adds one more
        // 0.2. It never fails by itself, so a condition that stays false shows up in the next
        // assertion.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            Launcher.run(0.2);
        }
        Launcher.run(0.2);
    }

    void step(String... steps) throws Exception {
        for (String step : steps) {
            Launcher.step(activity, step);
            Launcher.run(0.8);
        }
    }

    String current() {
        Fragment fragment = activity.navigator.getCurrentFragment();
        // Returning an empty string instead of null lets await's conditions call equals and
        // matches before any fragment is current.
        return fragment == null ? "" : fragment.getClass().getSimpleName();
    }

    boolean showsAll(String... texts) {
        return Launcher.visibleTexts().containsAll(Arrays.asList(texts));
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** A finger down and up at this fraction of the bar. */
    void drag(String seekBarId, float fraction) {
        View bar = Launcher.find(activity, seekBarId);
        // x is the left padding plus the fraction of the track between the paddings: with a width
        // of 220 and paddings of 10, a fraction of 0.5 gives 10 + 0.5 × 200 = 110.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        // The up event comes 50 later at the same x, so the bar gets a tap at that spot rather
        // than a slide.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void heatingProfileSendsTheChosenProfile() throws Exception {
        connect();
        assertTrue(showsAll("400", "Full"));
        drag("heating_profile_bar", 1f);
        assertEquals(0.5f, alpha(), 0); // dimmed until the device confirms
        Launcher.run(1);
        // Dragging to the end writes profile code 5, which shows as 460 and Maximum once the
        // device has answered.
        assertEquals(5, device.profileCode);
        assertTrue(showsAll("460", "Maximum"));
        assertEquals(1f, alpha(), 0);
    }

    float alpha() {
        return Launcher.find(activity, "heating_profile_temperature_text").getAlpha();
    }

    @Test
    public void profileTitlesFollowTheFahrenheitBands() throws Exception {
        int[] degrees = {298, 299, 329, 359, 389, 419, 448, 449};
        String[] titles = {"Gentle", "Mild", "Balanced", "Warm", "Full", "Strong", "Strong", "Maximum"};
        // Eight profiles with codes 1 to 8 replace the device's list, and the drag fractions i/7
        // run from 0 to 1 in seven equal steps, one for each entry.
        device.profiles.clear();
        for (int i = 0; i < degrees.length; i++) {
            device.profiles.add(new int[]{i + 1, degrees[i]});
        }
        connect();
        for (int i = 0; i < degrees.length; i++) {
            drag("heating_profile_bar", i / 7f);
            // Titles change only at the band edges: 298 is Gentle and 299 is Mild, 419 and 448 are
            // both Strong, and 449 is Maximum.
            assertTrue(titles[i], showsAll(String.valueOf(degrees[i]), titles[i]));
        }
    }

    @Test
    public void code0Gets400FUnknownCodeTheNearestDimmedRefusedWriteAToast() throws Exception {
        device.profileCode = 0;
        connect();
        // A device that holds code 0 at connection is written code 3 and shown at 400.
        assertEquals(3, device.profileCode);
        assertTrue(showsAll("400"));

        device.profileCode = 9;
        device.powerLevel = 4; // High: 420 F, nearest 430
        device.pushSettings();
        Launcher.run(0.5);
        assertTrue(showsAll("430"));
        // For the unknown code 9, the nearest temperature is shown but stays dimmed at 0.5 alpha.
        assertEquals(0.5f, alpha(), 0);

        device.answering = false;
        drag("heating_profile_bar", 0f);
        // With the device not answering, the write gets 3.5 before the refusal toast is checked.
        Launcher.run(3.5);
        assertEquals("Could not set the heating profile", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldHeatingProfileSetsThePowerLevel() throws Exception {
        connect();
        AppState.runOnResume(activity, AppState.HEATING_PROFILE_OLD); // no screen opens it
        Launcher.run(0.5);
        assertEquals(View.VISIBLE, visibility(R.id.power3_dot)); // Medium
        // Tapping the fifth row writes power level 4 and moves the visible dot from the third row
        // to the fifth.
        step("tap:power5_row");
        assertEquals(4, device.powerLevel); // High
        assertEquals(View.VISIBLE, visibility(R.id.power5_dot));
        assertEquals(View.INVISIBLE, visibility(R.id.power3_dot));
    }

    @Test
    public void activationRowSetsTheDeviceMethod() throws Exception {
        connect();
        step("tap:settings", "tap:activation_profile");
        assertEquals(View.VISIBLE, visibility(R.id.left_dot));
        step("tap:either_row");
        // The either row writes activation method 3, and after going back the settings row reads
        // Either button.
        assertEquals(3, device.activationMethod);
        assertEquals(View.VISIBLE, visibility(R.id.either_dot));
        assertEquals(View.INVISIBLE, visibility(R.id.left_dot));
        step("back");
        assertTrue(showsAll("Either button"));
    }

    @Test
    public void temperatureUnitIsStoredAndShown() throws Exception {
        connect();
        step("tap:settings");
        assertTrue(showsAll("Fahrenheit"));
        step("tap:temperature_units", "tap:celsius_row");
        // The Celsius choice is stored in IS_CELSIUS_SELECTED and read back through
        // PreferenceUtil, and the Fahrenheit check mark is hidden.
        assertTrue(PreferenceUtil.getBoolean(R.string.IS_CELSIUS_SELECTED));
        assertEquals(View.INVISIBLE, visibility(R.id.fahrenheit_check_mark));
        step("back");
        assertTrue(showsAll("Celsius"));
        step("tap:lightning_bolt_layout");
        // (400 − 32) × 5 / 9 is 204.4, which is shown as 204.
        assertTrue(showsAll("204")); // 400 F

        // One chain switches back to Fahrenheit and returns to the profile, which shows 400 again
        // with the flag stored as false.
        step("tap:settings", "tap:temperature_units", "tap:fahrenheit_row", "tap:lightning_bolt_layout");
        assertFalse(PreferenceUtil.getBoolean(R.string.IS_CELSIUS_SELECTED));
        assertTrue(showsAll("400"));
    }

    @Test
    public void powerTuningAppliesCoilValue89To111() throws Exception {
        connect();
        step("tap:settings");
        assertTrue(showsAll("100%"));
        step("tap:power_tuning");
        // The seekbar's two ends apply coil values 111 and 89, shown as percentages both on this
        // screen and in the settings row.
        drag("power_tuning_seekbar", 1f);
        step("tap:power_tuning_apply_button");
        assertEquals(111, device.coilValue);
        assertTrue(showsAll("111%", "Power updated", "Watch how to tap"));

        drag("power_tuning_seekbar", 0f);
        // Moving the seekbar after an apply hides the Power updated text until the next apply.
        assertFalse(showsAll("Power updated"));
        step("tap:power_tuning_apply_button");
        assertEquals(89, device.coilValue);
        assertTrue(showsAll("89%", "Power updated"));
        // At 89 the tap button is hidden, while at 111 the Watch how to tap text was shown.
        assertEquals(View.INVISIBLE, visibility(R.id.power_tuning_tap_button));
        step("back");
        assertTrue(showsAll("89%"));
    }

    @Test
    public void powerTuningPromptsFirmwareBelow16AndShowsAFailedApply() throws Exception {
        device.versionMajor = 1;
        device.versionMinor = 5;
        // No newer V1 firmware served: an outdated device is taken to the firmware update first.
        StandIns.firmware.setFirmware(1, "1.5", new byte[0]);
        connect();
        step("tap:settings", "tap:power_tuning");
        // With version 1.5, the power tuning screen opens with the firmware prompt. button2
        // dismisses it and leaves the screen usable, and an apply the device does not answer
        // reports a failure after a run of 3.
        assertTrue(showsAll("Power tuning needs firmware 1.6 or newer. Please update your firmware."));
        step("tap:button2");
        device.answering = false;
        step("tap:power_tuning_apply_button");
        Launcher.run(3);
        assertTrue(showsAll("Could not update the power value"));

        // Reopening the screen and taking button1 leads to the firmware update screen instead.
        step("back", "tap:power_tuning", "tap:button1");
        assertEquals("FirmwareUpdateFragment", current());
    }

    @Test
    public void settingsMenuShowsTheDeviceAndOpensEachRow() throws Exception {
        connect();
        step("tap:settings");
        assertTrue(showsAll("Left button", "Fahrenheit", "100%", "FF-0A1B"));
        ImageView battery = (ImageView) Launcher.find(activity, "battery");
        // The battery icon is checked by the drawable resource it was created from, which must be
        // the full battery.
        assertEquals(R.drawable.ic_battery_full, shadowOf(battery.getDrawable()).getCreatedFromResId());

        String[] rows = {"activation_profile", "ActivationFragment", "temperature_units",
                "TemperatureUnitSettingFragment", "power_tuning", "SettingsCalibrationFragment",
                "device_info", "DeviceInfoFragment", "connect_device", "ConnectFragment"};
        // rows pairs each settings row id with the fragment it opens, so i steps by 2: rows[i] is
        // tapped and rows[i + 1] is expected before going back.
        for (int i = 0; i < rows.length; i += 2) {
            step("tap:" + rows[i]);
            assertEquals(rows[i + 1], current());
            step("back");
        }
        step("tap:test_bluetooth"); // its fragment is not in this build: nothing opens
        assertEquals("SettingsFragment", current());
        step("back");
        assertEquals("HeatingProfileFragment", current());
    }

    @Test
    public void bottomBarOpensSettingsInfoAndHeatingProfileOrConnectScreens() throws Exception {
        connect();
        step("tap:settings");
        assertEquals("SettingsFragment", current());
        step("tap:info");
        assertEquals("InfoFragment", current());
        step("tap:lightning_bolt_layout");
        assertEquals("HeatingProfileFragment", current());

        // Clearing shown just before the drop makes shown.get(0) the first screen resumed after
        // it.
        shown.clear();
        device.stopAdvertising();
        device.drop();
        Launcher.run(1.5);
        assertEquals("ConnectDeviceGuideFragment", shown.get(0)); // no device: the guide
        step("tap:lightning_bolt_layout"); // a device was seen: the connect screen
        assertEquals("ConnectFragment", current());
    }
}
