/*
 * Typed helpers for one private SharedPreferences file named "Prefs", keyed by string resource
 * ids. Each call builds a PrefKey. It uses the resource's full name as the stored key and takes an
 * optional default from the resource text after a ';'. Setters use apply, which updates memory at
 * once and persists in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import app.base.BaseApplication;

public class PreferenceUtil {

    public static void setInt(int keyId, int value) {
        PrefKey key = new PrefKey(keyId, "i");
        key.preferences.edit().putInt(key.key, value).apply();
    }

    public static String getString(int keyId) {
        PrefKey key = new PrefKey(keyId, "s");
        // A default spelled "null" becomes a real null; with no ';' in the text the default is
        // already null.
        return key.preferences.getString(key.key,
                "null".equals(key.defaultValue) ? null : key.defaultValue);
    }

    public static boolean getBoolean(int keyId) {
        PrefKey key = new PrefKey(keyId, "b");
        // parseBoolean is false for a null default or anything but "true" in any case, so text
        // "flag;TRUE" defaults to true.
        return key.preferences.getBoolean(key.key, Boolean.parseBoolean(key.defaultValue));
    }

    public static void setBoolean(int keyId, boolean value) {
        PrefKey key = new PrefKey(keyId, "b");
        key.preferences.edit().putBoolean(key.key, value).apply();
    }

    public static void setString(int keyId, String value) {
        PrefKey key = new PrefKey(keyId, "s");
        key.preferences.edit().putString(key.key, value).apply();
    }

    private static class PrefKey {
        final SharedPreferences preferences;
        final String key;
        final String defaultValue;

        public PrefKey(int keyId, String type) {
            this.preferences = BaseApplication.getAppContext().getSharedPreferences("Prefs", Context.MODE_PRIVATE);

            Resources res = BaseApplication.getAppContext().getResources();

            // getResourceName gives the package:type/entry form, so renaming the resource changes
            // the stored key and orphans its old value.
            this.key = res.getResourceName(keyId);

            // the resource string may carry a default value after a ';'
            String[] split = res.getString(keyId).split(";");
            // Text "x;42" yields default "42"; pieces after a second ';' are ignored; "x;" splits
            // to one piece because trailing empties are dropped, so it gives null.
            if (split.length == 1) {
                defaultValue = null;
            } else {
                defaultValue = split[1];
            }
        }
    }

}
