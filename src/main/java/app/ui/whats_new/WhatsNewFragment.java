/*
 * Shows the what's-new slides in a pager with a dot indicator, an exit view and a title, and
 * leaves the decisions to WhatsNewPresenter. onCreateView inflates and binds the views, builds the
 * presenter from the TYPE argument, and routes page changes to the presenter. The presenter then
 * calls back through WhatsNewView to show the exit, toggle the title or start the hint animation.
 * Create the fragment with newInstance, because onCreateView reads both arguments it sets.
 */
package app.ui.whats_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

import thefirefly.android.prod.R;

public class WhatsNewFragment extends NavigableFragment implements WhatsNewView {

	@Bind(R.id.viewPager)
	ViewPager viewPager;

	@Bind(R.id.title)
	ViewGroup titleViewGroup;

	@Bind(R.id.viewPagerIndicator)
	CirclePageIndicator viewPageIndicator;

	@Bind(R.id.exit)
	View exit;

	/**
	 * Package-private so that PageChangeListener can read the page count and reach the presenter.
	 */
	WhatsNewPagerAdapter pagerAdapter;

	WhatsNewPresenter presenter;

	private ViewGroup rootView;
	private boolean autoUpdate;

	@Override
	protected String logTag() {
		return "WhatsNewFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.whats_new_fragment, parent, false);
		ViewInjector.applyTypeface(view);
		rootView = (ViewGroup) view;
		ButterKnife.bind(this, rootView);

		// Exit starts hidden. In APP_LAUNCH mode the presenter shows it on the last page; in INFO
		// mode nothing makes it visible.
		exit.setVisibility(View.INVISIBLE);
		// getArguments is null unless newInstance or setArguments was used, so this line would
		// then throw.
		autoUpdate = getArguments().getBoolean("args_autoupdate");
		LaunchMode mode = (LaunchMode) getArguments().getSerializable("TYPE");
		presenter = new WhatsNewPresenter(mode);

		pagerAdapter = new WhatsNewPagerAdapter(getContext());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		// The indicator is attached after the adapter is set because it reads the pager's adapter.
		viewPageIndicator.setViewPager(viewPager);

		return rootView;
	}

	@Override
	protected ViewPresenter controller() {
		return presenter;
	}

	@Override
	public void setExitVisible(boolean visible) {
		exit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void playHintAnimation() {
		pagerAdapter.startAnimations();
	}

	@Override
	public void onResume() {
		super.onResume();

		AppActivity activity = AppActivity.fromContext(getActivity());
		if (activity != null) {
			// Actions and title are reset on every resume, and the presenter then decides title
			// visibility from the mode.
			activity.setActionsState(AppActivity.ActionsState.INVISIBLE);
			activity.setTitle(rootView, R.string.info__whats_new);

			presenter.applyTitleVisibility();
		}
	}

	@Override
	public void setTitleVisible(boolean visible) {
		AppActivity activity = AppActivity.fromContext(getActivity());
		if (activity != null) {
			activity.setHeadingVisible(visible);

			// GONE rather than INVISIBLE, so a hidden title takes no space.
			titleViewGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@OnClick(R.id.exit)
	public void onExitClicked() {
		presenter.onExit(autoUpdate);
	}

	/**
	 * updateFirmwareOnInfo is stored as args_autoupdate and later passed to the presenter's
	 * onExit.
	 */
	public static WhatsNewFragment newInstance(LaunchMode mode, boolean updateFirmwareOnInfo) {
		Bundle args = new Bundle();
		args.putSerializable("TYPE", mode);
		args.putBoolean("args_autoupdate", updateFirmwareOnInfo);
		WhatsNewFragment fragment = new WhatsNewFragment();
		fragment.setArguments(args);

		return fragment;
	}

	public enum LaunchMode {
		APP_LAUNCH,
		INFO
	}
}
