package app.firefly;

/**
 * Callback to listen for responses to Firefly commands.
 */
public interface ResultCallback {
    /**
     * Commands may carry a null callback, so senders have to check before calling.
     */
    void onSuccess();

    void onResult(boolean result);
}
