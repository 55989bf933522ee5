/*
 * Holds one playlist entry as an immutable value that is created through its builder. Equality and
 * the hash both use the name and the video id, which lets the diff callback spot entries whose
 * contents changed.
 */
package app.ui.video;

import java.util.Objects;

class VideoItem {

	private final String name;

	private final String videoId;

	public String getVideoId() {
		return videoId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		VideoItem that = (VideoItem) o;
		return Objects.equals(this.name, that.name) && Objects
		    .equals(this.videoId, that.videoId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, videoId);
	}

	@Override
	public String toString() {
		return "DeviceListItem{" +
		    "name='" + name + '\'' +
		    ", videoId='" + videoId +
		    '}';
	}

	private VideoItem(VideoItemBuilder builder) {
		this.name = builder.name;
		this.videoId = builder.videoId;
	}

	static final class VideoItemBuilder {

		private String name;
		private String videoId;

		VideoItemBuilder() {
		}

		/**
		 * Returns the builder, so calls can be chained before build.
		 */
		VideoItemBuilder setVideoId(String videoId) {
			this.videoId = videoId;
			return this;
		}

		/**
		 * Each call creates a new item from the builder's current fields.
		 */
		public VideoItem build() {
			return new VideoItem(this);
		}
	}
}
