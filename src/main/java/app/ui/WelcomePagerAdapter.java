/*
 * Supplies one page per WelcomeFragment.WelcomePage value, inflating its layout on demand and
 * removing it when the pager destroys it. Because instantiateItem returns the inflated view
 * itself, isViewFromObject can compare by identity.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.firefly.FireflyManager;

import app.util.ViewInjector;

class WelcomePagerAdapter extends PagerAdapter {
    final WelcomeFragment fragment;

    @Override
    public int getCount() {
        // The page count follows the enum, so adding a value adds a page.
        return WelcomeFragment.WelcomePage.values().length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The object is the view that instantiateItem returned, so it can be cast and removed
        // directly.
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each new page refreshes the connection views so they show the current connection, which may be null.
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // position indexes values() directly, so it must stay below getCount.
        View view = inflater
                .inflate(WelcomeFragment.WelcomePage.values()[position].layoutRes, container, false);
        ViewInjector.applyTypeface(view);
        container.addView(view);
        fragment.updateConnectionStatus(FireflyManager.getConnected());
        return view;
    }

    WelcomePagerAdapter(WelcomeFragment welcomeFragment) {
        fragment = welcomeFragment;
    }
}
