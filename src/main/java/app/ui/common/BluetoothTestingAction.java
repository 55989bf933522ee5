/*
 * Opens a testing screen whose fragment class is looked up by name at run time, so this file has
 * no compile-time reference to it.
 */
package app.ui.common;

import androidx.fragment.app.Fragment;

import app.ui.AppActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class BluetoothTestingAction implements AppActivity.ActivityLauncher {
    @Override
    public void launch(AppActivity activity, Object... params) {
        try {
            // Loads the class through the activity class's loader and then calls its public static
            // no-argument newInstance with a null receiver, because the method is static.
            Class<?> fragmentClass = AppActivity.class.getClassLoader().loadClass("app.ui.BluetoothTestingFragment");
            Method builderMethod = fragmentClass.getMethod("newInstance");
            Fragment fragment = (Fragment) builderMethod.invoke(null);
            activity.navigator.showFragment(fragment, true);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
            // If the class, the method or the call fails, the stack trace is printed and no screen
            // is shown, so the caller gets no exception.
            e.printStackTrace();
        }
    }
}
