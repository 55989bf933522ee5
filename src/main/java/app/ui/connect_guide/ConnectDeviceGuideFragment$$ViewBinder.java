/*
 * Binds ConnectDeviceGuideFragment's connect button from the inflated layout when ButterKnife
 * binds the fragment, and clears that field again in unbind.
 */
package app.ui.connect_guide;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class ConnectDeviceGuideFragment$$ViewBinder<T extends ConnectDeviceGuideFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object source) {
        // findRequiredView fails if the layout lacks this id, and castView fails if the view is
        // not a Button.
        t.connectButton = finder.castView(finder.findRequiredView(source, R.id.connect_guide_connect_button, "field 'connectButton'"), R.id.connect_guide_connect_button, "field 'connectButton'");
    }

    @Override
    public void unbind(T t) {
        t.connectButton = null;
    }
}
