/*
 * Feeds WelcomeFragment's selectable pages into a list: the count, the items and the rows all come
 * from WelcomePage by position, and each row is inflated from its page's own layout and given the
 * app typeface.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.util.ViewInjector;

/**
 * Lists the selectable welcome pages, one row each, for the getting-started screen.
 */
class GettingStartedAdapter extends BaseAdapter {
    final WelcomeFragment fragment;

    GettingStartedAdapter(WelcomeFragment welcomeFragment) {
        fragment = welcomeFragment;
    }

    @Override
    public int getCount() {
        return WelcomeFragment.WelcomePage.countSelectable();
    }

    @Override
    public Object getItem(int position) {
        return WelcomeFragment.WelcomePage.getSelectable(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new row is inflated on every call and convertView is never reused, so a row always has
        // its own page's layout.
        View view = inflater.inflate(WelcomeFragment.WelcomePage.getSelectable(position).layoutRes, parent, false);
        ViewInjector.applyTypeface(view);
        return view;
    }
}
