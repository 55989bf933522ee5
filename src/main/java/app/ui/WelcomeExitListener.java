/*
 * Forwards clicks to WelcomeFragment.onExitClicked through ButterKnife's debouncing listener,
 * which drops repeat clicks arriving close together.
 */
package app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WelcomeExitListener extends DebouncingOnClickListener {
    final WelcomeFragment$$ViewBinder viewBinder;
    final WelcomeFragment            fragment;

    WelcomeExitListener(WelcomeFragment$$ViewBinder binder, WelcomeFragment welcomeFragment) {
        viewBinder = binder;
        fragment = welcomeFragment;
    }

    /**
     * Receives the clicked view and passes it on unchanged.
     */
    @Override
    public void doClick(View view) {
        fragment.onExitClicked(view);
    }
}
