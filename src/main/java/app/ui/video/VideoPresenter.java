/*
 * Loads the video ids of one playlist from the YouTube Data API and hands them to the view as
 * VideoItems. Each refresh starts a LoadVideosTask. Its constructor builds an API client whose
 * requests carry the app's package and certificate headers. onPreExecute shows progress,
 * doInBackground fetches the ids off the main thread, and onPostExecute rebuilds the shared videos
 * list and pushes it to the view. onResume registers a network callback, which reloads or
 * redisplays when the network returns, and onResume also loads at once when a network is
 * available.
 */
package app.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import app.support.NetworkUtils;
import app.util.PreferenceUtil;
import app.ui.common.ViewPresenter;

import app.base.BaseApplication;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.common.io.BaseEncoding;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import thefirefly.android.prod.R;

/**
 * Loads the videos of the instructional playlist and passes them to the view.
 */
class VideoPresenter extends ViewPresenter<VideoView> {

	/**
	 * Cached items shared with NetworkChangeCallback and the view. Only onPostExecute clears and
	 * refills the list, and it runs on the main thread.
	 */
	List<VideoItem> videos = new ArrayList<>();
	private ConnectivityManager.NetworkCallback networkCallback = new NetworkChangeCallback(this);

	private void loadVideos() {
		// Each call makes a new task, because an AsyncTask can run only once. When refreshes
		// overlap, each one fetches, and the last to finish sets the list.
		new LoadVideosTask().execute();
	}

	@Override
	public void onPause() {
		Context context = BaseApplication.getAppContext();
		// Undoes the registration made in onResume.
		NetworkUtils.unregisterCallback(context, this.networkCallback);

	}

	@Override
	public void onResume() {
		Context context = BaseApplication.getAppContext();
		NetworkUtils.registerCallback(context, this.networkCallback);

		if(NetworkUtils.isNetworkAvailable(context)) {
			refreshVideos();
		}
	}

	void notifyVideosLoaded() {
		// When no view is attached, the list stays cached until onStart or a later load shows it.
		if (this.getView() != null) {
			this.getView().showVideos(this.videos);
		}
	}

	void refreshVideos() {
		this.loadVideos();
	}

	@Override
	public void attachView(VideoView view) {
		super.attachView(view);
	}

	/**
	 * Fetches the video ids of the playlist in the background.
	 */
	class LoadVideosTask extends AsyncTask<Void, Void, List<String>> {

		// The owning presenter, reachable from the helper classes of this task
		final VideoPresenter presenter = VideoPresenter.this;
		private YouTube youtubeService = null;
		private Exception exception = null;

		LoadVideosTask() {
			// Runs on the thread that creates the task, before any background work. The client
			// built here is used only by this task.
			HttpTransport transport = AndroidHttp.newCompatibleTransport();
			JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();

			final String packageName = BaseApplication.getAppContext().getPackageName();
			final String certificate = getSigningCertificate(packageName);


			AndroidHeadersInitializer androidHeadersInitializer =
			    new AndroidHeadersInitializer(this, VideoPresenter.this, packageName, certificate);

			// The root URL is read from preferences, so requests can be sent to a different API
			// host.
			youtubeService = new YouTube.Builder(transport, jsonFactory,
			    androidHeadersInitializer)
			    .setApplicationName(BaseApplication.getAppContext()
			        .getString(R.string.build_config__app_name))
			    .setRootUrl(PreferenceUtil.getString(R.string.YOUTUBE_API_ROOT_URL))
			    .build();
		}

		@Override
		protected List<String> doInBackground(Void... params) {
			List<String> playlistItemList = new ArrayList<>();
			try {
				String playlistId = "PL5mBv-Xb9OTeSwRalv8Rl7P4sctArsrvm";
				// A failure leaves the list empty and the exception stored; onPostExecute then
				// shows an error and keeps the cached videos.
				playlistItemList = fetchPlaylistVideos(playlistId);
			} catch (Exception e) {
				this.exception = e;
			}
			return playlistItemList;
		}

		@Override
		protected void onPreExecute() {
			// Showing progress is deferred through ViewAttachRunnable until a view is attached.
			VideoPresenter.this.runWhenReady(new ViewAttachRunnable(this));

		}

		private String getApiKey() {
			return BaseApplication.getAppContext().getString(R.string.google_api_key);
		}


		/**
		 * Makes one request for the snippet part and reads only the first page, so it returns at
		 * most 25 ids. Each id is taken from the snippet's resource id. A response with no items
		 * gives an empty list, and a network or API failure throws IOException.
		 */
		private List<String> fetchPlaylistVideos(String playlistId) throws IOException {
			String apiKey = getApiKey();

			List<String> playlistItemList = new ArrayList<>();
			PlaylistItemListResponse playlistResponse =
			    youtubeService.playlistItems().list("snippet")
			        .setPlaylistId(playlistId)
			        .setMaxResults(25L)
			        .setKey(apiKey)
			        .execute();
			List<PlaylistItem> items = playlistResponse.getItems();
			if (items != null) {
				for (PlaylistItem playlistItem : items) {
					playlistItemList.add(playlistItem.getSnippet().getResourceId().getVideoId());
				}
			}
			return playlistItemList;
		}


		@Override
		protected void onPostExecute(List<String> output) {
			VideoView view = VideoPresenter.this.getView();

			if (view != null) {
				view.hideProgress();
			}

			// On failure the cached list is kept as it was, and the view only gets an error alert.
			if (this.exception != null) {
				if (view != null) {
					view.showAlertResource(R.string.error_unknown);
				}
				return;
			}

			// Cleared before refilling, so the list always matches the latest successful result,
			// even when that is empty.
			VideoPresenter.this.videos.clear();
			// Each id becomes an item with only its video id set, and the loop keeps the playlist
			// order.
			for (String videoId : output) {
				VideoItem.VideoItemBuilder videoItemBuilder = new VideoItem.VideoItemBuilder();
				videoItemBuilder.setVideoId(videoId);
				VideoItem videoItem = videoItemBuilder.build();
				VideoPresenter.this.videos.add(videoItem);
			}

			notifyVideosLoaded();
		}
	}

	/**
	 * Returns the SHA-1 of the app's first signing certificate as uppercase hex: 20 bytes give 40
	 * characters. It returns null when the package is not found or has no signatures. The result
	 * fills the certificate header.
	 */
	private String getSigningCertificate(String packageName) {
		@SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo;
		String sha1 = null;
		try {
			packageInfo = BaseApplication.getAppContext().getPackageManager()
			    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (packageInfo.signatures.length > 0) {
				Signature signature = packageInfo.signatures[0];
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.update(signature.toByteArray());
				sha1 = BaseEncoding.base16().encode(md.digest());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sha1;
	}
}
