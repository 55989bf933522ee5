/*
 * Ties each screen state to an AppActivity.ActivityLauncher that shows it through the activity's
 * navigator. transition runs the state's launcher at once with the given params, and runOnResume
 * holds that call until the activity is resumed. Each launcher picks the fragment, the flag handed
 * to showFragment or showFragmentOfClass, and whether the navigator is first cleared to its root.
 * Some launchers read params by position and cast them, so callers must pass what each one
 * expects.
 */
package app.ui.common;

import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ui.AppActivity;
import app.ui.WelcomeFragment;
import app.ui.connect.ConnectFragment;
import app.ui.device_name.DeviceNameFragment;
import app.ui.heating_profile.HeatingProfileFragment;
import app.ui.info.InfoFragment;
import app.ui.register_confirmation.RegisterConfirmationFragment;
import app.ui.register_form.RegisterFormFragment;
import app.ui.register_link_confirmation.RegisterLinkConfirmationFragment;
import app.ui.register_oops.RegisterOopsFragment;
import app.ui.register_prompt.RegisterPromptFragment;
import app.ui.settings.SettingsFragment;
import app.ui.whats_new.WhatsNewFragment;
import app.util.PreferenceUtil;

import thefirefly.android.prod.R;

/**
 * The app's screens, each with the launcher that shows it in AppActivity.
 */
public enum AppState {
    SPLASH(new SplashAction()),
    START(new StartLauncher()),
    WELCOME(new WelcomeLauncher()),
    WHATS_NEW(new WhatsNewLauncher()),
    CONNECT_DEVICE_GUIDE(new ConnectDeviceGuideAction()),
    /**
     * These two both show ConnectFragment and differ only in the extra true the second passes to
     * newInstance.
     */
    APP_START_CONNECT_DEVICE(new StartConnectLauncher()),
    APP_START_CONNECT_DEVICE_WO_BLUETOOTH_REQ(new StartConnectWithoutRequestLauncher()),
    SETTINGS_CONNECT_DEVICE(new ConnectAction()),
    HEATING_PROFILE(new HeatingProfileLauncher()),
    HEATING_PROFILE_OLD(new HeatingProfileOldAction()),
    SETTINGS(new SettingsLauncher()),
    SETTINGS_ACTIVATION_PROFILE(new ActivationAction()),
    SETTINGS_TEMPERATURE_UNITS(new TemperatureUnitAction()),
    SETTINGS_POWER_TUNING(new CalibrationSettingsAction()),
    SETTINGS_DEVICE_INFO(new DeviceInfoAction()),
    SETTINGS_DEVICE_NAME(new DeviceNameLauncher()),
    SETTINGS_TEST_BLUETOOTH(new BluetoothTestingAction()),
    SEND_LOGS(new SendLogAction()),
    INFO(new InfoLauncher()),
    INFO_GETTING_STARTED(new GettingStartedLauncher()),
    INFO_WHATS_NEW(new WhatsNewInfoAction()),
    INFO_SUPPORT(new SupportWebAction()),
    INFO_BLOG(new BlogWebAction()),
    INFO_COMMUNITY(new CommunityAction()),
    INFO_INSTRUCTIONAL_VIDEOS(new VideoAction()),
    INFO_REGISTER(new InfoRegisterAction()),
    REGISTER_PROMPT(new RegisterPromptLauncher()),
    REGISTER_FORM(new RegisterFormLauncher()),
    REGISTER_LINK_CONFIRMATION(new RegisterLinkConfirmationLauncher()),
    REGISTER_CONFIRMATION(new RegisterConfirmationLauncher()),
    REGISTER_OOPS(new RegisterOopsLauncher()),
    UPDATE_FIRMWARE(new FirmwareUpdateAction()),
    UPDATE_FIRMWARE_AUTOSTART(new HeatingProfileAction()),
    UPDATE_FIRMWARE_FROM_URL(new FirmwareUpdateUriAction()),
    UPDATE_FIRMWARE_OTA_RECOVERY(new FirmwareUpdateOtaRecoveryAction());

    /**
     * Fixed for each constant when the enum loads; the nested launchers reach other states'
     * launchers through this private field.
     */
    private final AppActivity.ActivityLauncher launcher;

    AppState(AppActivity.ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * Shows the state now when the activity is resumed, else when it next resumes. A null
     * activity or state does nothing.
     */
    public static void runOnResume(AppActivity activity, AppState state, Object... params) {
        if (activity == null || state == null) {
            return;
        }
        // isAtLeast(RESUMED) holds only in RESUMED itself, the highest lifecycle state.
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            transition(activity, state, params);
        } else {
            // A one-shot observer: it removes itself on the first ON_RESUME, so the state is shown
            // once even though the activity may resume many times later.
            activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        source.getLifecycle().removeObserver(this);
                        // Uses the captured activity and params, passed on unchanged, not the
                        // lifecycle source.
                        transition(activity, state, params);
                    }
                }
            });
        }
    }

    public static void transition(AppActivity activity, AppState state, Object... params) {
        // No lifecycle check: the launcher runs at once whatever state the activity is in, and a
        // null state throws here instead of being ignored.
        state.launcher.launch(activity, params);
    }

    public static void showUnimplemented(String name, AppActivity activity) {
        Toast.makeText(activity, name + " is not implemented", Toast.LENGTH_SHORT).show();
    }

    /**
     * The welcome pager until it has been seen, then the connect guide.
     */
    private static final class StartLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            // Read on every start, so once HAS_SEEN_WELCOME is set the welcome pager is skipped;
            // the chosen launcher gets no params and is called directly, not through transition.
            if (PreferenceUtil.getBoolean(R.string.HAS_SEEN_WELCOME)) {
                CONNECT_DEVICE_GUIDE.launcher.launch(activity);
            } else {
                WELCOME.launcher.launch(activity);
            }
        }
    }

    private static final class WelcomeLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            // WelcomeLauncher and GettingStartedLauncher show the same fragment, with WELCOME and
            // false here against GETTING_STARTED and true there.
            activity.navigator.showFragment(WelcomeFragment.newInstance(WelcomeFragment.WelcomeType.WELCOME), false);
        }
    }

    /**
     * Expects params[0], when given, to be the Boolean that asks for the firmware update on exit.
     */
    private static final class WhatsNewLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            // A missing params[0] or any value but Boolean.TRUE, such as null or the String
            // "true", gives false, so this launcher never fails on its params.
            boolean updateFirmware = params.length > 0 && Boolean.TRUE.equals(params[0]);
            activity.navigator.showFragment(WhatsNewFragment.newInstance(WhatsNewFragment.LaunchMode.APP_LAUNCH, updateFirmware), false);
        }
    }

    private static final class StartConnectLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            activity.navigator.showFragment(ConnectFragment.newInstance(false), false);
        }
    }

    private static final class StartConnectWithoutRequestLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            activity.navigator.showFragment(ConnectFragment.newInstance(false, true), false);
        }
    }

    /**
     * Makes the heating profile the root of the back stack.
     */
    private static final class HeatingProfileLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            // clearToRoot comes before showFragment here and in SettingsLauncher and InfoLauncher,
            // the three launchers that clear first.
            activity.navigator.clearToRoot();
            activity.navigator.showFragment(HeatingProfileFragment.newInstance(), false);
        }
    }

    private static final class SettingsLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            activity.navigator.clearToRoot();
            // showFragmentOfClass is given the class itself, since this screen needs no arguments,
            // unlike the launchers that call a newInstance.
            activity.navigator.showFragmentOfClass(SettingsFragment.class, false);
        }
    }

    /**
     * Expects params[0] to be the device's serial number.
     */
    private static final class DeviceNameLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            // params[0] is required: with no params the index throws, and anything but a String or
            // null fails the cast.
            activity.navigator.showFragment(DeviceNameFragment.newInstance((String) params[0]), true);
        }
    }

    private static final class InfoLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            activity.navigator.clearToRoot();
            activity.navigator.showFragmentOfClass(InfoFragment.class, false);
        }
    }

    private static final class GettingStartedLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            // Same fragment as WelcomeLauncher shows, but with the GETTING_STARTED type and true
            // where that one passes false.
            activity.navigator.showFragment(WelcomeFragment.newInstance(WelcomeFragment.WelcomeType.GETTING_STARTED), true);
        }
    }

    private static final class RegisterPromptLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            // Among the register screens, the prompt and the confirmation pass false, while the
            // form, the link confirmation and the oops screen pass true.
            activity.navigator.showFragmentOfClass(RegisterPromptFragment.class, false);
        }
    }

    private static final class RegisterFormLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            activity.navigator.showFragmentOfClass(RegisterFormFragment.class, true);
        }
    }

    /**
     * Expects params[0] to be the session token of the registration.
     */
    private static final class RegisterLinkConfirmationLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            // Same rule as DeviceNameLauncher: one String param is required.
            activity.navigator.showFragment(RegisterLinkConfirmationFragment.newInstance((String) params[0]), true);
        }
    }

    private static final class RegisterConfirmationLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            activity.navigator.showFragmentOfClass(RegisterConfirmationFragment.class, false);
        }
    }

    private static final class RegisterOopsLauncher implements AppActivity.ActivityLauncher {
        @Override
        public void launch(AppActivity activity, Object... params) {
            activity.navigator.showFragmentOfClass(RegisterOopsFragment.class, true);
        }
    }
}
