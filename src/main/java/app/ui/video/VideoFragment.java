/*
 * Hosts the video list screen. It inflates the layout, binds the views and wires a RecyclerView to
 * a VideoAdapter. The VideoPresenter it returns as its controller loads the videos and calls back
 * through showVideos and showNetworkState. The adapter is created once in onCreate and kept across
 * view recreations, and the cached videos are pushed to it on each start. Network state changes go
 * through a handler, because the presenter's callbacks can arrive off the main thread.
 */
package app.ui.video;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.support.NetworkUtils;
import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import thefirefly.android.prod.R;

/**
 * Shows a list of instructional videos.
 */
public class VideoFragment extends NavigableFragment implements VideoView {

	@Bind(R.id.recyclerview) RecyclerView recyclerView;
	@Bind(R.id.network_info) LinearLayout networkInfoLl;
	@Bind(R.id.title) ViewGroup titleLayout;

	/**
	 * Creates a new fragment with an empty argument bundle.
	 */
	public static VideoFragment newInstance() {
		VideoFragment fragment = new VideoFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	private final VideoPresenter presenter = new VideoPresenter();
	private VideoAdapter adapter;
	private ViewGroup rootView;
	private Handler handler;

	@Override
	protected String logTag() {
		return "VideoFragment";
	}

	@Override
	protected ViewPresenter controller() {
		return presenter;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter takes the fragment's lifecycle, so the player views it creates follow the
		// fragment and not a single view instance.
		adapter = new VideoAdapter(getLifecycle());
		// Created on the thread running onCreate, the main thread, so posted runnables change
		// views there. showNetworkState depends on this having run.
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.videos_fragment, container, false);
		ViewInjector.applyTypeface(view);
		rootView = (ViewGroup) view;
		// This must run before recyclerView and the other bound fields are used below.
		ButterKnife.bind(this, rootView);

		// Configure the RecyclerView
		recyclerView.setLayoutManager(
		    new LinearLayoutManager(recyclerView.getContext()));

		recyclerView.setAdapter(adapter);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
		    new LinearLayoutManager(requireActivity()).getOrientation());
		dividerItemDecoration.setDrawable(requireActivity().getDrawable(R.drawable.divider_gray));
		recyclerView.addItemDecoration(dividerItemDecoration);

		// When the screen starts offline, the error panel shows at once without waiting for a
		// network callback.
		if(!NetworkUtils.isNetworkAvailable(requireActivity())) {
			this.showNetworkState(true);
		}

		return rootView;
	}

	@Override
	public void showNetworkState(boolean show) {
		handler.post(new NetworkStateRunnable(this, show));
	}

	@Override public void showVideos(List<VideoItem> videos) {
		adapter.setVideos(videos);
	}

	@Override
	public void onResume() {
		super.onResume();

		AppActivity appActivity = AppActivity.fromContext(getActivity());

		if (appActivity != null) {
			appActivity.setTitle(rootView, R.string.info__instructional_videos);
		}
	}


	@Override
	public void onStart() {
		super.onStart();

		// Shows the presenter's cached list, which stays empty until the first load finishes.
		this.presenter.notifyVideosLoaded();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Hides a progress indicator that a load still running would otherwise leave on screen.
		this.hideProgress();
	}

}
