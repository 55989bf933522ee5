/*
 * Builds a Fragment of a given class with a Bundle of int arguments: putInt calls chain, then
 * build creates the instance through the class's accessible no-argument constructor and attaches
 * the bundle.
 */
package app.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import timber.log.Timber;

public class FragmentArgsBuilder {
    Bundle arguments = new Bundle();
    Class<? extends Fragment> fragmentClass;

    public FragmentArgsBuilder(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public FragmentArgsBuilder putInt(String key, int value) {
        arguments.putInt(key, value);
        return this;
    }

    public Fragment build() {
        Fragment f;

        try {
            f = fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Timber.tag("Fragments").e(e, "Error");
            // A reflection failure, such as an abstract or inaccessible class, is raised as an
            // Error instead of returning null.
            throw new Error(e);
        }

        f.setArguments(arguments);
        return f;
    }
}
