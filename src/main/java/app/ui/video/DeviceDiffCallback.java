package app.ui.video;

import androidx.recyclerview.widget.o;

import java.util.List;

/**
 * Callback for calculating the diff between two non-null items in a list.
 */
class DeviceDiffCallback extends o.a_2 {

	private final List<VideoItem> newList;
	private final List<VideoItem> oldList;

	/**
	 * Both lists must be non-null and hold no null items, since every element is dereferenced.
	 */
	DeviceDiffCallback(List<VideoItem> oldList, List<VideoItem> newList) {
		this.oldList = oldList;
		this.newList = newList;
	}

	@Override
	public int a() {
		return newList.size();
	}

	@Override
	public int b() {
		return oldList.size();
	}

	@Override
	public boolean a(int oldItemPosition, int newItemPosition) {
		// Content check: full equality of name and video id.
		return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
	}

	@Override
	public boolean b(int oldItemPosition, int newItemPosition) {
		// Identity check: items count as the same entry when their video ids match, even if names
		// differ.
		return oldList.get(oldItemPosition).getVideoId()
		    .equals(newList.get(newItemPosition).getVideoId());
	}
}
