/*
 * Turns each Timber call into a timestamped line with a one-letter level and the tag, and keeps
 * the newest lines in one static queue, shared by every tree and thread, that getLogText joins
 * with newlines.
 */
package app.support;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

import timber.log.Timber;

/**
 * Keeps the app's most recent log lines in memory, for the log file that send-logs attaches.
 */
public class MemoryLogTree extends Timber.Tree {

    private static final int MAX_LINES = 1000;
    private static final Deque<String> lines = new ArrayDeque<>();

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Priority minus Log.VERBOSE (2), clamped to 0..5, picks the letter: DEBUG 3 gives D,
        // ASSERT 7 gives A.
        String line = time + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, priority - Log.VERBOSE)))
                + "/" + tag + ": " + message;
        synchronized (lines) {
            lines.addLast(line);
            // One line goes in per call, so dropping one from the front keeps the queue at
            // MAX_LINES.
            if (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
    }

    public static String getLogText() {
        synchronized (lines) {
            return String.join("\n", lines);
        }
    }
}
