/*
 * Ties a YouTube player to its VideoViewHolder. Once the player is ready, it is stored in the
 * holder and cued with the holder's current video. When playback ends, the same video is cued
 * again.
 */
package app.ui.video;

import android.util.Log;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

class PlayerEventListener extends AbstractYouTubePlayerListener {

	final VideoViewHolder holder;

	PlayerEventListener(VideoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
		if (state == PlayerConstants.PlayerState.ENDED) {
			String videoId = holder.item != null ? holder.item.getVideoId() : null;
			// Cueing at 0 seconds puts the player back at the start of the video without playing
			// it.
			youTubePlayer.cueVideo(videoId, 0);
		}
	}

	@Override
	public void onReady(YouTubePlayer youTubePlayer) {
		// Stored so that a later setItem on the holder can cue the new video directly.
		holder.youTubePlayer = youTubePlayer;
		String videoId = holder.item != null ? holder.item.getVideoId() : null;
		holder.youTubePlayer.cueVideo(videoId, 0);
	}

	@Override
	public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
		Log.d("VIDEOID", "videoId: " + videoId);
		super.onVideoId(youTubePlayer, videoId);
	}
}
