/*
 * Sets up process-wide statics when the application starts: the application context, Crashlytics
 * reporting through Fabric, and the default typeface. Its static getters and postToMainThread read
 * that state, so they only work after onCreate has run.
 */
package app.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;

import app.AppApplication;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public abstract class BaseApplication extends Application {

    private static Context appContext;
    
    protected static Typeface typeface;

    public static Context getAppContext() {
        return appContext;
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    private static Handler handler;
    private static AppApplication app;

    @Override
    public void onCreate() {
        super.onCreate();

        // The cast throws ClassCastException unless the running application class is
        // AppApplication.
        app = (AppApplication) this;

        appContext = getApplicationContext();
        Fabric.with(this, new Crashlytics());
        typeface = Typeface.DEFAULT;
    }

    public static void postToMainThread(Runnable r) {
        // The handler is created on first use from appContext, so calling this before onCreate
        // throws NullPointerException.
        if (handler == null) {
            handler = new Handler(appContext.getMainLooper());
        }
        handler.post(r);
    }
}
