package app.support;

/**
 * Marks a place where nothing is to be done.
 */
public class NoOp {

    /**
     * Deliberately empty; calling it has no effect.
     */
    public static void noop() {
    }
}
