/*
 * Binds the holder's YouTube player view by id when the holder is bound, and clears that field on
 * unbind so the holder lets go of the view.
 */
package app.ui.video;

import android.view.View;

import butterknife.ButterKnife;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import thefirefly.android.prod.R;

public class VideoViewHolder$$ViewBinder<T extends VideoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails when the item layout has no view with this id.
    view = finder.findRequiredView(source, R.id.youtube_player_view, "field 'youTubePlayerView'");
    target.youTubePlayerView = finder.castView(view, R.id.youtube_player_view, "field 'youTubePlayerView'");
  }

  @Override public void unbind(T target) {
    target.youTubePlayerView = null;
  }
}
