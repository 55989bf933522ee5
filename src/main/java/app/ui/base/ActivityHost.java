/*
 * Base activity that owns a FragmentNavigator bound to the R.id.container view and offers a static
 * helper for closing the soft keyboard from any Activity.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.FragmentNavigator;
import thefirefly.android.prod.R;

public class ActivityHost extends AppCompatActivity {

    /**
     * Built during construction, before onCreate runs, and handed this activity, so every subclass
     * shares one navigator for its container.
     */
    public final FragmentNavigator navigator = new FragmentNavigator(this, R.id.container);

    public static void hideKeyboard(Activity context) {
        if (context == null) return;

        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = context.getCurrentFocus();
        if (v == null) v = new View(context);

        // Flag 0 hides the keyboard with no implicit-only or not-always restriction.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
