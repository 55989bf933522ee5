package app.async;

/**
 * The answer of an asynchronous call: a result, or an error status with the server's message.
 */
public interface Callback<T> {

    void onSuccess(T result);

    /**
     * Status 0 means no HTTP status was received, and the message may then be null.
     */
    void onError(int status, String message);
}
