/*
 * Plain click listener with no debouncing that calls WelcomeFragment.finishWelcome, whichever view
 * was clicked.
 */
package app.ui;

import android.view.View;

class WelcomeNextListener implements View.OnClickListener {
    final WelcomeFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.finishWelcome();
    }

    WelcomeNextListener(WelcomeFragment welcomeFragment) {
        fragment = welcomeFragment;
    }
}
