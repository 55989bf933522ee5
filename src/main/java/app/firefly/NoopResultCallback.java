/*
 * Accepts and ignores both callback events, for callers that must supply a ResultCallback but need
 * no reaction.
 */
package app.firefly;

/**
 * A no-op ResultCallback.
 */
class NoopResultCallback implements ResultCallback {
    final FireflyConnection connection;

    NoopResultCallback(FireflyConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onResult(boolean result) {

    }
}
