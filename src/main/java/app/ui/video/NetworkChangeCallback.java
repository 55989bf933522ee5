package app.ui.video;

import android.net.ConnectivityManager;
import android.net.Network;

import app.base.BaseApplication;

class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

	final VideoPresenter presenter;

	NetworkChangeCallback(VideoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onAvailable(Network network) {
		// Called by the system off the main thread; showNetworkState posts to the main thread
		// itself, and the list is reused or fetched on the main thread.
		presenter.getView().showNetworkState(false);

		// Reuses cached videos when there are any, and fetches only when the list is empty.
		BaseApplication.postToMainThread(() -> {
			if (presenter.videos.size() > 0) {
				presenter.notifyVideosLoaded();
			} else {
				presenter.refreshVideos();
			}
		});
	}

	@Override
	public void onLost(Network network) {
		presenter.getView().showNetworkState(true);
	}
}
