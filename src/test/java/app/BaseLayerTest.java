/*
 * Drives AppActivity under Robolectric through AppState, PreferenceUtil and AlertDialogFragment.
 * Launcher.run follows each action, so the posted navigation has taken effect before the next
 * assertion. Screens are identified by the navigator's current fragment, either with instanceof or
 * by simple class name.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;



import app.ui.AppActivity;
import app.ui.WelcomeFragment;
import app.ui.common.AlertDialogFragment;
import app.ui.common.AppState;
import app.ui.whats_new.WhatsNewFragment;
import app.util.PreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Launcher;
import thefirefly.android.prod.R;

/**
 * The rules the screens rest on: the back stack that the states build, the preference defaults
 * after ';', and the dialogs' answers by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    /**
     * setup() takes the activity through create, start and resume, and the following run settles
     * the first screen before a test changes state.
     */
    private AppActivity start() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Launcher.run(0.5);
        return activity;
    }

    @Test
    public void pushedStatesGoBackAndRootStatesClearTheStack() throws Exception {
        AppActivity activity = start();
        // WELCOME acts as the root here: going back from WhatsNew returns to it, and clearToRoot
        // keeps it as the current fragment with no back stack entries.
        AppState.runOnResume(activity, AppState.WELCOME);
        Launcher.run(0.2);
        AppState.runOnResume(activity, AppState.INFO_WHATS_NEW);
        Launcher.run(0.2);
        assertTrue(activity.navigator.getCurrentFragment() instanceof WhatsNewFragment);

        activity.onBackPressed();
        Launcher.run(0.2);
        assertTrue(activity.navigator.getCurrentFragment() instanceof WelcomeFragment);

        // Both pushes take effect with a single run after them, so the back stack counts 2, and
        // clearToRoot brings it down to 0.
        AppState.runOnResume(activity, AppState.INFO_GETTING_STARTED);
        AppState.runOnResume(activity, AppState.INFO_WHATS_NEW);
        Launcher.run(0.2);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.navigator.clearToRoot();
        Launcher.run(0.2);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.navigator.getCurrentFragment() instanceof WelcomeFragment);
    }

    @Test
    public void startShowsTheConnectGuideOnceTheWelcomeWasSeen() throws Exception {
        AppActivity activity = start();
        // With the flag set before START is resolved, START skips the welcome and opens the
        // connect guide.
        PreferenceUtil.setBoolean(R.string.HAS_SEEN_WELCOME, true);
        AppState.runOnResume(activity, AppState.START);
        Launcher.run(0.2);
        assertEquals("ConnectDeviceGuideFragment", activity.navigator.getCurrentFragment().getClass().getSimpleName());
    }

    @Test
    public void preferencesTakeTheirDefaultAfterTheSemicolon() throws Exception {
        start();
        // A key that was never set reads as false for a boolean and as null for a string, and a
        // string that is set reads back unchanged.
        assertFalse(PreferenceUtil.getBoolean(R.string.HAS_SEEN_WELCOME));
        assertNull(PreferenceUtil.getString(R.string.LAST_CONNECTION_ADDRESS));
        PreferenceUtil.setString(R.string.LAST_CONNECTION_ADDRESS, "AA:BB");
        assertEquals("AA:BB", PreferenceUtil.getString(R.string.LAST_CONNECTION_ADDRESS));
    }

    @Test
    public void dialogAnswersGoByTagToTheActivityOrTheGivenCallback() throws Exception {
        AppActivity activity = start();
        activity.showNoDeviceDetectedDialog(false);
        Launcher.run(0.2);
        // button1 is the dialog's positive button. With no callback given, the answer reaches the
        // activity, which opens the connect guide.
        Launcher.step(activity, "tap:button1");
        Launcher.run(0.3);
        assertEquals("ConnectDeviceGuideFragment", activity.navigator.getCurrentFragment().getClass().getSimpleName());

        List<String> answers = new ArrayList<>();
        AlertDialogFragment.AlertDialogCallback callback = new AlertDialogFragment.AlertDialogCallback() {
            @Override public void onPositive(String tag, Serializable data) { answers.add("yes " + tag); }
            @Override public void onNegative(String tag, Serializable data) { answers.add("no " + tag); }
        };
        // The dialog is shown with the tag "second". Tapping button2, the negative button, calls
        // onNegative with that tag, so the list holds exactly "no second".
        AlertDialogFragment.newInstance("t", "m", "ok", "cancel", callback).show(activity.getSupportFragmentManager(), "second");
        Launcher.run(0.2);
        Launcher.step(activity, "tap:button2");
        Launcher.run(0.2);
        assertEquals(List.of("no second"), answers);
    }
}
