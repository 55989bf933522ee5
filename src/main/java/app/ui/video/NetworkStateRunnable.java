/*
 * Toggles the fragment between its video list and its network error panel, running on the thread
 * of the fragment's handler.
 */
package app.ui.video;

import android.view.View;

class NetworkStateRunnable implements Runnable {

	final VideoFragment fragment;
	final boolean showNetworkError;

	NetworkStateRunnable(VideoFragment fragment, boolean showNetworkError) {
		this.fragment = fragment;
		this.showNetworkError = showNetworkError;
	}

	@Override public void run() {
		if (showNetworkError) {
			// INVISIBLE hides the view but keeps its layout space.
			fragment.recyclerView.setVisibility(View.INVISIBLE);
			fragment.networkInfoLl.setVisibility(View.VISIBLE);
		} else {
			fragment.recyclerView.setVisibility(View.VISIBLE);
			fragment.networkInfoLl.setVisibility(View.INVISIBLE);
		}
	}
}
