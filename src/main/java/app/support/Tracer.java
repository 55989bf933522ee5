package app.support;

import timber.log.Timber;

/**
 * Traces the connection's steps into the log.
 */
public class Tracer {

    public static void trace(String message) {
        // Every trace goes out at debug level under the tag "Tracer".
        Timber.tag("Tracer").d(message);
    }
}
