/*
 * Starts AppActivity with the package's launch intent and follows a fresh install's first screens
 * by app time: the splash after 0.5 s, the welcome pager by 4.5 s, and what's new once exit is
 * tapped. The preference HAS_SEEN_WELCOME must be set by then.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import app.ui.AppActivity;
import app.ui.WelcomeFragment;
import app.ui.splash.SplashFragment;
import app.ui.whats_new.WhatsNewFragment;
import app.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Launcher;
import thefirefly.android.prod.R;

/**
 * The app's start: a fresh install goes from the splash to the welcome pager, and leaving the
 * pager stores that it was seen and goes on to what's new.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallGoesFromSplashToWelcomeThenWhatsNew() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity gets the same launch intent the launcher would give it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        Launcher.run(0.5);
        assertTrue(current(activity) instanceof SplashFragment);

        // The splash is still current after 0.5 s; after another four seconds, 4.5 s in all, the
        // welcome pager has replaced it.
        Launcher.run(4);
        assertTrue(current(activity) instanceof WelcomeFragment);
        assertTrue(Launcher.visibleTexts().contains(activity.getString(R.string.welcome__welcome_title)));

        Launcher.step(activity, "tap:exit");
        Launcher.run(0.5);
        assertTrue(current(activity) instanceof WhatsNewFragment);
        // Leaving the pager is what stores this flag, so a later start can skip the welcome pager.
        assertTrue(PreferenceUtil.getBoolean(R.string.HAS_SEEN_WELCOME));
    }

    private static Fragment current(AppActivity activity) {
        return activity.navigator.getCurrentFragment();
    }
}
