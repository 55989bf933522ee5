// Plays the host's part for the start command: Robolectric, the host here, builds the application
// from the manifest and launches AppActivity; this runs the main looper, prints the texts that are
// visible, takes the user's steps and writes a PNG of the window. It is not a test.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import app.ui.AppActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        double seconds = Double.parseDouble(System.getProperty("launcher.seconds", "5"));
        String png = System.getProperty("launcher.png", "target/app.png");
        String steps = System.getProperty("launcher.steps", "");
        if ("off".equals(System.getProperty("launcher.device"))) {
            StandIns.startServers();
        } else {
            StandIns.start();
        }
        String firmware = System.getProperty("launcher.firmware", "");
        if (!firmware.isEmpty()) {
            StandIns.firmware.setFirmware(2, firmware, FirmwareApiServer.dfuPackage(firmware));
        }
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        run(seconds);
        printTexts("started");
        for (String step : steps.split("\\|")) {
            if (!step.trim().isEmpty()) {
                step(activity, step.trim());
                run(1);
                printTexts(step.trim());
            }
        }
        writePng(activity, png);
        StandIns.stop();
    }

    /**
     * Runs the main looper for the given seconds, keeping its clock with the wall clock (which the
     * app reads too) and letting background work post its results.
     */
    public static void run(double seconds) throws InterruptedException {
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** tap:ID, type:ID:TEXT, back, wait:SECONDS */
    public static void step(Activity activity, String step) throws InterruptedException {
        String[] parts = step.split(":", 3);
        switch (parts[0]) {
            case "tap":
                find(activity, parts[1]).performClick();
                break;
            case "type":
                ((TextView) find(activity, parts[1])).setText(parts[2]);
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                run(Double.parseDouble(parts[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The shown view with that id name, in the topmost window that has one (dialogs first). */
    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = findShown(roots.get(i), id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view shown with id " + idName);
    }

    private static View findShown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            roots.add(global.getRootView(name));
        }
        return roots;
    }

    /** The texts of every shown TextView, in every window. */
    public static List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void printTexts(String after) {
        System.out.println("== " + after);
        for (String text : visibleTexts()) {
            System.out.println("  " + text);
        }
    }

    private static void writePng(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window written to " + path);
    }
}
