// Stand-in for Fabric (not served): keeps the kits the application starts it with; sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static List<Kit> kits;

    public static void with(Context context, Kit... given) {
        // Real Fabric ignores later calls once it is initialized; this stub replaces the kits on
        // each call.
        kits = Arrays.asList(given);
    }

    public static boolean isInitialized() {
        return kits != null;
    }
}
