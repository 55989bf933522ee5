/*
 * A ResultCallback bound to a FireflyConnection that ignores both success and result events.
 */
package app.firefly;

class NoopCallback implements ResultCallback {
    final FireflyConnection connection;

    NoopCallback(FireflyConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onSuccess() {}

    @Override
    public void onResult(boolean result) {}
}
