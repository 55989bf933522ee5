package app.support;

import logging.core.Logger;

/**
 * Traces the connection's steps into the log.
 */
public class Tracer {

    public static void trace(String message) {
        Logger.forTag("Tracer").debug(message);
    }
}
