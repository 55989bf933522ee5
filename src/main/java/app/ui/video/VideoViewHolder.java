package app.ui.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import thefirefly.android.prod.R;

/**
 * Extends RecyclerView.ViewHolder to integrate with the base adapters.
 *
 */
class VideoViewHolder extends RecyclerView.ViewHolder {

	@Bind(R.id.youtube_player_view) YouTubePlayerView youTubePlayerView;

	VideoItem item;
	/**
	 * Set only once the player reports it is ready; until then setItem just stores the item.
	 */
	YouTubePlayer youTubePlayer;

	/**
	 * Constructor for the class.
	 *
	 * @param itemView         The view of the list item.
	 * @param initializePlayer Whether the player is set up with custom player options.
	 */
	VideoViewHolder(View itemView, boolean initializePlayer) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		// Called before any listener is attached, so the listener sees the view already
		// configured.
		this.youTubePlayerView.setEnableAutomaticInitialization(false);

		if (initializePlayer) {
			this.initPlayer(this.youTubePlayerView, new PlayerEventListener(this));
		} else {
			this.youTubePlayerView.addYouTubePlayerListener(new PlayerEventListener(this));
		}
	}

	/**
	 * Describes the view holder together with its data item.
	 *
	 * @return A string description of the data item.
	 */
	public String toString() {
		return super.toString() + " '" + this.item;
	}

	/**
	 * Options with fixed values: three flags turned off and one set to 3, applied when the
	 * listener is attached.
	 */
	public void initPlayer(YouTubePlayerView youTubePlayerView, YouTubePlayerListener youTubePlayerListener) {
		IFramePlayerOptions.Builder iFramePlayerOptions = new IFramePlayerOptions.Builder();
		iFramePlayerOptions.rel(0);
		iFramePlayerOptions.ccLoadPolicy(0);
		iFramePlayerOptions.controls(0);
		iFramePlayerOptions.ivLoadPolicy(3);
		youTubePlayerView.initialize(youTubePlayerListener, true, iFramePlayerOptions.build());
	}

	public void setItem(VideoItem item) {
		this.item = item;
        // If the player is not ready yet, the stored item is loaded later by PlayerEventListener
        // when it becomes ready.
        if (this.youTubePlayer == null) return;
        String videoId = item != null ? item.getVideoId() : null;
		youTubePlayer.cueVideo(videoId, 0);
	}
}
