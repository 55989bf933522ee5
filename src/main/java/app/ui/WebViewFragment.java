/*
 * Shows a web page in a WebView, with the address passed in through the fragment arguments.
 * newInstance stores the address under the "URL" key, and onCreateView configures the view.
 * onActivityCreated hides the activity's heading and actions before loading the page.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ViewInjector;
import app.ui.common.BaseFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class WebViewFragment extends BaseFragment {
    private String getUrl() {
        return getArguments().getString("URL");
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();

        Bundle arguments = new Bundle();
        arguments.putString("URL", url);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Bind(R.id.webview)
    WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ViewInjector.applyTypeface(view);
        ButterKnife.bind(this, view);

        webview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webview.setWebViewClient(new WebViewClient());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppActivity activity = AppActivity.fromContext(getActivity());
        activity.setHeadingVisible(false);
        activity.setActionsState(AppActivity.ActionsState.INVISIBLE);

        // Loaded only after the activity exists; getUrl reads the address that newInstance stored
        // in the arguments.
        webview.loadUrl(getUrl());
    }


    @Override
    protected String logTag() {
        return "WebViewFragment";
    }
}
