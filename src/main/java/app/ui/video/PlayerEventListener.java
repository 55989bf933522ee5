package app.ui.video;

import android.util.Log;

class PlayerEventListener extends c.b.a.a.a.a.a_2 {

	final VideoViewHolder holder;

	PlayerEventListener(VideoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void a(c.b.a.a.a.e_2 youTubePlayer, c.b.a.a.a.d_2 state) {
		// When a video ends, the same video is loaded again from the start, so it plays in a loop.
		if (state == c.b.a.a.a.d_2.ENDED) {
			String videoId = holder.item != null ? holder.item.getVideoId() : null;
			youTubePlayer.a(videoId, 0);
		}
	}

	@Override
	public void b(c.b.a.a.a.e_2 youTubePlayer) {
		holder.youTubePlayer = youTubePlayer;
		// A null item passes a null video id to the player.
		String videoId = holder.item != null ? holder.item.getVideoId() : null;
		holder.youTubePlayer.a(videoId, 0);
	}

	@Override
	public void a(c.b.a.a.a.e_2 youTubePlayer, String videoId) {
		Log.d("VIDEOID", "videoId: " + videoId);
		super.a(youTubePlayer, videoId);
	}
}
