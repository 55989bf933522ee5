package logging.core;

import timber.log.Timber;

/**
 * The app's logger: a tag bound to Timber, with the call forms that the code uses.
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public static Logger getInstance(String tag) {
        return new Logger(tag);
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void d(String message, Object... args) {
        Timber.tag(tag).d(message, args);
    }

    public void debug(String message, Object... args) {
        Timber.tag(tag).d(message, args);
    }

    public void log(String message, Object... args) {
        Timber.tag(tag).d(message, args);
    }

    public void log(Throwable t, String message, Object... args) {
        Timber.tag(tag).d(t, message, args);
    }

    public void info(String message, Object... args) {
        Timber.tag(tag).i(message, args);
    }

    public void w(String message, Object... args) {
        Timber.tag(tag).w(message, args);
    }

    public void warn(String message, Object... args) {
        Timber.tag(tag).w(message, args);
    }

    public void e(Throwable t, String message, Object... args) {
        Timber.tag(tag).e(t, message, args);
    }

    public void error(String message, Object... args) {
        Timber.tag(tag).e(message, args);
    }

    public void error(Throwable t, String message, Object... args) {
        Timber.tag(tag).e(t, message, args);
    }
}
