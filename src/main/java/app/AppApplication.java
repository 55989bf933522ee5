package app;

import app.base.BaseApplication;
import app.support.MemoryLogTree;

import timber.log.Timber;

/**
 * The application: logs through Timber to logcat and to the memory log that send-logs attaches.
 */
public class AppApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // The base application is set up before any tree is planted.
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        // Both trees get every log call.
        Timber.plant(new MemoryLogTree());
    }
}
