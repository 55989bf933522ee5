/*
 * Declares the calls the presenter makes to show videos and network state.
 */
package app.ui.video;

import app.ui.common.AppView;

import java.util.List;

interface VideoView extends AppView {

	void showVideos(List<VideoItem> videos);

	void showNetworkState(boolean showNetworkError);
}
