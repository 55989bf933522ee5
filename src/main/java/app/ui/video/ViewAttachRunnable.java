package app.ui.video;

/**
 * Runs once the view is ready and shows the progress while the videos load.
 */
class ViewAttachRunnable implements Runnable {

	final VideoPresenter.LoadVideosTask task;

	ViewAttachRunnable(VideoPresenter.LoadVideosTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.presenter.getView().showProgress();
	}
}
