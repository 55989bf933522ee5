/*
 * Tells DiffUtil how two video lists relate, so the adapter receives only the inserts, removals,
 * moves and changes between them.
 */
package app.ui.video;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Callback for calculating the diff between two non-null items in a list.
 */
class VideoDiffCallback extends DiffUtil.Callback {

	private final List<VideoItem> newList;
	private final List<VideoItem> oldList;

	VideoDiffCallback(List<VideoItem> oldList, List<VideoItem> newList) {
		this.oldList = oldList;
		this.newList = newList;
	}

	@Override
	public int getNewListSize() {
		return newList.size();
	}

	@Override
	public int getOldListSize() {
		return oldList.size();
	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		// Items are identified by video id. For an old list [A, B] and a new list [B], B matches
		// and A is reported as removed.
		return oldList.get(oldItemPosition).getVideoId()
		    .equals(newList.get(newItemPosition).getVideoId());
	}
}
