/*
 * Binds the layout's single WebView to WebViewFragment.webview, failing if the id is missing, and
 * clears the field on unbind so the destroyed view is not held.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
        target.webview = (WebView) finder.castView(view, R.id.webview, "field 'webview'");
    }

    @Override
    public void unbind(T target) {
        target.webview = null;
    }
}
