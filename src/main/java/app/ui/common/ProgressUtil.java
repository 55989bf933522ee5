package app.ui.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * Enables or disables a view and every view under it while a request runs.
 */
public class ProgressUtil {

    /**
     * Depth-first and including the root itself, so disabling a screen's container disables
     * everything in it.
     */
    public static void setViewsEnabled(boolean enabled, View view) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewsEnabled(enabled, group.getChildAt(i));
            }
        }
    }
}
