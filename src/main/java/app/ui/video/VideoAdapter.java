package app.ui.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;

import app.util.ViewInjector;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import thefirefly.android.prod.R;

/**
 * Adapter for use in the RecyclerView for videos.
 */
class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Starts empty and immutable; setVideos replaces it with a private copy.
	 */
	private List<VideoItem> videos = Collections.emptyList();
	private Lifecycle lifecycle;

	VideoAdapter(Lifecycle lifecycle) {
		this.lifecycle = lifecycle;
	}

	/**
	 * Update the existing items with new items from the video list.
	 *
	 * @param videos The updated list of items
	 */
	void setVideos(List<VideoItem> videos) {
		// The diff runs before the list is swapped, since the callback reads the old list.
		final DiffUtil.DiffResult result =
		    DiffUtil.calculateDiff(new VideoDiffCallback(this.videos, videos));
		// Copied so later changes to the presenter's list cannot change the adapter's data without
		// a diff.
		this.videos = new ArrayList<>(videos);
		result.dispatchUpdatesTo(this);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		View view =
		    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, viewGroup, false);
		ViewInjector.applyTypeface(view);

		YouTubePlayerView youTubePlayerView = view.findViewById(R.id.youtube_player_view);
		// The player view follows the lifecycle, so it is paused and released with it.
		lifecycle.addObserver(youTubePlayerView);

		// Every holder builds its player with the custom options.
		return new VideoViewHolder(view, true);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}


	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		VideoViewHolder viewHolder = (VideoViewHolder) holder;
		viewHolder.setItem(videos.get(position));
	}


	@Override
	public int getItemCount() {
		return videos.size();
	}
}
