/*
 * Adds the Android package name and signing certificate headers to each request the YouTube client
 * sends, so the Google API can check a key that is restricted to Android apps.
 */
package app.ui.video;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;

@SuppressWarnings("NullableProblems") class AndroidHeadersInitializer
    implements HttpRequestInitializer {

	final VideoPresenter.LoadVideosTask task;
	final VideoPresenter presenter;
	final String packageName;
	final String certificate;

	AndroidHeadersInitializer(VideoPresenter.LoadVideosTask task,
	    VideoPresenter presenter, String packageName, String certificate) {
		this.task = task;
		this.presenter = presenter;
		this.packageName = packageName;
		this.certificate = certificate;
	}

	/**
	 * The client calls this for every request it builds, and each request gets the same two values
	 * from the constructor.
	 */
	@Override public void initialize(HttpRequest httpRequest)
	    throws IOException {
		httpRequest.getHeaders().set("X-Android-Package", this.packageName);
		httpRequest.getHeaders().set("X-Android-Cert", this.certificate);
	}
}
