package app.ui.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import thefirefly.android.prod.R;

/**
 * Extends RecyclerView.ViewHolder to integrate with the base adapters.
 *
 */
class VideoViewHolder extends RecyclerView.w {

	@Bind(R.id.youtube_player_view) YouTubePlayerView youTubePlayerView;

	VideoItem item;
	/**
	 * Set only once the player reports it is ready; until then setItem just stores the item.
	 */
	c.b.a.a.a.e_2 youTubePlayer;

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
		this.youTubePlayerView.a(false);

		if (initializePlayer) {
			this.initPlayer(this.youTubePlayerView, new PlayerEventListener(this));
		} else {
			this.youTubePlayerView.a(new PlayerEventListener(this));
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
	public void initPlayer(YouTubePlayerView youTubePlayerView, c.b.a.a.a.a.d_2 youTubePlayerListener) {
		c.b.a.a.a.b.a_2.a_3 iFramePlayerOptions = new c.b.a.a.a.b.a_2.a_3();
		iFramePlayerOptions.b(0);
		iFramePlayerOptions.d(0);
		iFramePlayerOptions.a(0);
		iFramePlayerOptions.c(3);
		youTubePlayerView.a(youTubePlayerListener, true, iFramePlayerOptions.a());
	}

	public void setItem(VideoItem item) {
		this.item = item;
        // If the player is not ready yet, the stored item is loaded later by PlayerEventListener
        // when it becomes ready.
        if (this.youTubePlayer == null) return;
        String videoId = item != null ? item.getVideoId() : null;
		youTubePlayer.a(videoId, 0);
	}
}
