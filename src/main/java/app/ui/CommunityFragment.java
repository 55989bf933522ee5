/*
 * Shows the community page: it inflates its layout, applies the typeface, binds three click
 * handlers and sets the title on each resume. Each handler first tries an app-specific link and
 * falls back to a web URL when starting the first intent throws.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.common.BaseFragment;

import app.util.ViewInjector;

import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

public class CommunityFragment extends BaseFragment {

    @Override
    protected String logTag() {
        return "CommunityFragment";
    }

    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        // The arguments are an empty Bundle, and nothing in this class reads them.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.info_community, container, false);

        ViewInjector.applyTypeface(view);

        // Kept for onResume, which passes it to setTitle to find the title views.
        rootView = (ViewGroup) view;

        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // fromContext returns null when the fragment has no activity, hence the check.
        final AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.setTitle(rootView, R.string.community_title);
        }
    }

    @OnClick(R.id.fb) void onClickFb(View view) {
        try {
            // Any exception, such as no installed app handling the fb: scheme, sends the user to
            // the web URL instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        } catch (final Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExampleBrand")));
        }
    }

    @OnClick(R.id.ig) void onClickIg(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/examplebrand"));
            // setPackage limits the intent to the Instagram app; if that app cannot handle it,
            // starting throws and the web URL opens without a package restriction.
            intent.setPackage("com.instagram.android");
            startActivity(intent);
        } catch (final Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/examplebrand")));
        }
    }

    @OnClick(R.id.tw) void onClickTw(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplebrand")));
        } catch (final Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/examplebrand")));
        }
    }

    private ViewGroup rootView;
}
