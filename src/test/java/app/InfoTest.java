/*
 * Drives the app through its info menu with Robolectric, measuring time in app seconds run by
 * Launcher. Each test calls openInfo, which starts StandIns, builds AppActivity, replays any given
 * Launcher steps, taps the bottom bar's info button and checks that InfoFragment is current. The
 * tap and back helpers follow every step with half a second of app time, so the fragment change
 * has happened before current() asks the navigator. The tests check where each menu row leads and
 * where back returns, the two web rows, the view intents the community rows send, and the video
 * list, including lost network and playlist API errors. After each test, stop() shuts StandIns and
 * the device connection down again.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.firefly.FireflyManager;
import app.ui.AppActivity;
import app.ui.CommunityFragment;
import app.ui.WebViewFragment;
import app.ui.WelcomeFragment;
import app.ui.heating_profile.HeatingProfileFragment;
import app.ui.info.InfoFragment;
import app.ui.video.VideoFragment;
import app.ui.whats_new.WhatsNewFragment;
import app.util.PreferenceUtil;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.Launcher;
import stubs.PlaylistItemsServer;
import stubs.StandIns;
import thefirefly.android.prod.R;

/**
 * The info menu, from the start: the info button of the bottom bar, then its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Kept, not only the activity, so the network test can pause and resume the activity through
     * its lifecycle.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /**
     * JUnit runs this after every test, failed ones included, so a failing test still leaves no
     * connection or StandIns work for the next one.
     */
    @After
    public void stop() {
        StandIns.stop();
        // The device layer's statics would carry the menu test's connection into the next test.
        FireflyManager.close(false);
    }

    /**
     * Each step gets one second of app time before the next one. The first five seconds carry the
     * app past its start screens before any step is sent, so an empty call reaches the menu from
     * wherever the app lands after starting.
     */
    private void openInfo(String... steps) throws Exception {
        StandIns.start();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        Launcher.run(5);
        for (String step : steps) {
            Launcher.step(activity, step);
            Launcher.run(1);
        }
        tap("info");
        assertTrue(current() instanceof InfoFragment);
    }

    /**
     * Ids are given bare: tap("info") sends the step "tap:info", the same step language openInfo's
     * steps use.
     */
    private void tap(String id) throws Exception {
        Launcher.step(activity, "tap:" + id);
        Launcher.run(0.5);
    }

    private void back() throws Exception {
        Launcher.step(activity, "back");
        Launcher.run(0.5);
    }

    /** Runs the app until the background work is done, for 10 s at most. */
    private static void until(BooleanSupplier done) throws Exception {
        // Checks at most 100 times, 0.1 s apart, so the wait ends after 10 s of app time. It
        // returns quietly when time runs out, so callers assert the condition again afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Launcher.run(0.1);
        }
    }

    private Fragment current() {
        return activity.navigator.getCurrentFragment();
    }

    @Test
    public void menuRowsOpenTheirScreensAndBackLeavesForTheHeatingProfile() throws Exception {
        // Connecting a device and putting off registration first is what makes the heating profile
        // the screen under the menu, as the last back in this test shows.
        openInfo("tap:connect_device_button", "wait:2", "tap:registration_prompt_later_button");
        // Parallel arrays: tapping rows[i] must open screens[i]. Support and blog both open
        // WebViewFragment.
        String[] rows = {"getting_started", "whats_new", "support", "instructional_videos", "community", "blog"};
        Class<?>[] screens = {WelcomeFragment.class, WhatsNewFragment.class, WebViewFragment.class,
                VideoFragment.class, CommunityFragment.class, WebViewFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            // The row id is the message, so a failure names the row.
            assertEquals(rows[i], screens[i], current().getClass());
            // Only the first two screens carry a TYPE argument here. For i = 0 it is
            // WelcomeType.GETTING_STARTED, for i = 1 it is LaunchMode.INFO.
            if (i < 2) {
                assertEquals(i == 0 ? WelcomeFragment.WelcomeType.GETTING_STARTED : WhatsNewFragment.LaunchMode.INFO,
                        current().getArguments().getSerializable("TYPE"));
            }
            // Each row must lead back to the menu, or the next tap would look for its row on the
            // wrong screen.
            back();
            assertTrue(rows[i], current() instanceof InfoFragment);
        }
        back();
        assertTrue(current() instanceof HeatingProfileFragment);
    }

    @Test
    public void supportAndBlogLoadTheirPagesWithoutHeadingOrBar() throws Exception {
        openInfo();
        List<String> loaded = new ArrayList<>();
        for (String row : new String[]{"support", "blog"}) {
            tap(row);
            // The shadow keeps the last URL passed to the WebView to load; nothing is fetched.
            loaded.add(shadowOf((WebView) Launcher.find(activity, "webview")).getLastLoadedUrl());
            assertEquals(View.GONE, activity.findViewById(R.id.heading).getVisibility());
            // isShown also looks at the view's parents, so the bar counts as hidden when any of
            // its containers is.
            assertFalse(activity.findViewById(R.id.actions).isShown());
            back();
        }
        // The list is in tap order: support, then blog.
        assertEquals(List.of("https://www.company.example/support", "https://www.company.example/blog"), loaded);
    }

    @Test
    public void communityRowsSendTheAppLinkAndTheWebAddressWhenNoAppTakesIt() throws Exception {
        openInfo();
        // The screen opens before any app is installed; the links are resolved when each row is
        // tapped inside sentLinks.
        tap("community");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Only a browser for http and https is installed, so each row has to send its web address.
        install(packages, "org.example.browser", "http", "https");
        // From here on startActivity fails, as on a phone, for an intent no installed activity
        // resolves; it is no longer just recorded. Any link read back therefore has something that
        // can open it.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(List.of("http://www.facebook.com/ExampleBrand", "http://instagram.com/examplebrand",
                "https://twitter.com/#!/examplebrand"), sentLinks());

        // With an app registered for each row's kind of link, the same three taps now send app
        // links.
        install(packages, "org.example.facebook", "fb");
        install(packages, "com.instagram.android", "http");
        install(packages, "org.example.twitter", "twitter");
        assertEquals(List.of("fb://page/000000000000000", "http://instagram.com/_u/examplebrand",
                "twitter://user?screen_name=examplebrand"), sentLinks());
    }

    /**
     * Registers a launcher-less activity, packageName + ".Main", that takes ACTION_VIEW for each
     * given scheme. CATEGORY_DEFAULT is needed because startActivity adds it to implicit intents
     * when resolving them. addActivityIfNotPresent keeps a second install of the same package from
     * adding the activity twice.
     */
    private static void install(ShadowPackageManager packages, String packageName, String... schemes) {
        ComponentName app = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        packages.addIntentFilterForActivity(app, filter);
    }

    /**
     * Taps the rows fb, ig and tw in that order and pops the intent each one started. A tap that
     * starts nothing leaves sent null, and the test fails on the next line.
     */
    private List<String> sentLinks() throws Exception {
        List<String> links = new ArrayList<>();
        for (String row : new String[]{"fb", "ig", "tw"}) {
            tap(row);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            links.add(sent.getDataString());
        }
        return links;
    }

    @Test
    public void videosListThePlaylistAndEachPlayerIsGivenItsVideo() throws Exception {
        openInfo();
        tap("instructional_videos");
        RecyclerView list = (RecyclerView) Launcher.find(activity, "recyclerview");
        // The playlist comes from StandIns.playlists and is loaded in the background, so the test
        // waits for its three items.
        until(() -> list.getAdapter().getItemCount() == 3);
        // A little more app time lets the RecyclerView lay out children for the new items.
        Launcher.run(0.2);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
        // The first request to the playlist server must name StandIns.PLAYLIST_ID in its
        // playlistId query parameter.
        assertTrue(StandIns.playlists.requests().get(0).matches(".*playlistId=" + StandIns.PLAYLIST_ID + ".*"));

        // Indexed by adapter position, not by child index.
        String[] videoIds = {"vid-getting-started", "vid-cleaning", "vid-profiles"};
        // Robolectric hands the sticky connectivity broadcast to the players while they register
        // for it, before they can take it; a phone posts it, as this does again.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Launcher.run(0.2);
        // Only the laid-out children are checked, which can be fewer than three. Each one's
        // adapter position picks its expected id.
        for (int i = 0; i < list.getChildCount(); i++) {
            WebView player = webView(list.getChildAt(i));
            // The player's page would report ready; here nothing runs it, so its bridge is told.
            YouTubePlayerBridge page = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
            // The bridge is called in the player's order: the IFrame API first, then player ready.
            // With each call the player gets a little app time.
            page.sendYouTubeIFrameAPIReady();
            Launcher.run(0.1);
            page.sendReady();
            Launcher.run(0.2);
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // A player that is ready cues its own video from second 0.0 by loading a javascript:
            // URL.
            assertEquals("javascript:cueVideo('" + videoIds[position] + "', 0.0)", shadowOf(player).getLastLoadedUrl());
        }
    }

    /**
     * Depth-first search through the view tree that returns the first WebView it finds. It returns
     * null for a leaf that is not one, or for a tree without one.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void withoutNetworkThePanelShowsAndTheListLoadsWhenItComesBackAnApiErrorIsShownAndKeepsTheList() throws Exception {
        openInfo();
        // A second playlist server that counts its requests. The answers it gives make the app
        // show error_unknown, as asserted below.
        PlaylistItemsServer refusing = new PlaylistItemsServer();
        // The root URL is switched before the screen opens, so the first load after the network
        // returns goes to this server.
        PreferenceUtil.setString(R.string.YOUTUBE_API_ROOT_URL, refusing.rootUrl());
        // The network is off before the tap, so the screen opens on its network panel with the
        // list hidden.
        StandIns.network(false);
        tap("instructional_videos");
        View panel = activity.findViewById(R.id.network_info);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue(panel.isShown());
        assertFalse(list.isShown());

        // With the network back the screen loads by itself; no tap is needed.
        StandIns.network(true);
        String error = activity.getString(R.string.error_unknown);
        // Three conditions are waited for together: exactly one request, the panel gone and the
        // error text shown.
        until(() -> refusing.requests().size() == 1 && !panel.isShown() && Launcher.visibleTexts().contains(error));
        assertEquals(1, refusing.requests().size());
        assertFalse(panel.isShown());
        // After the failed load the list is empty, the progress bar is gone and the error text
        // stays shown.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertTrue(Launcher.visibleTexts().contains(error));
        // Dismisses the error with button1 before the next load.
        tap("button1");

        PreferenceUtil.setString(R.string.YOUTUBE_API_ROOT_URL, StandIns.playlists.rootUrl());
        // Turning the network off and back on gives the screen a change to react to, so it loads
        // again, this time from the playlist server.
        StandIns.network(false);
        StandIns.network(true);
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        // Back in the app, a failed refresh keeps the videos listed.
        PreferenceUtil.setString(R.string.YOUTUBE_API_ROOT_URL, refusing.rootUrl());
        // Pausing and resuming stands for leaving the app and coming back, which starts a refresh.
        // That refresh goes to the refusing server again and is its second request.
        controller.pause().resume();
        until(() -> refusing.requests().size() == 2 && Launcher.visibleTexts().contains(error));
        assertTrue(Launcher.visibleTexts().contains(error));
        // The failed refresh keeps the three loaded videos.
        assertEquals(3, list.getAdapter().getItemCount());
        // The server is closed only when every assertion before this line has passed.
        refusing.close();
    }
}
