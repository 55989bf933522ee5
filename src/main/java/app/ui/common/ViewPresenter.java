package app.ui.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.ui.AppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Logic of one screen. Work for the view waits until a view is attached; background work runs on
 * the executor; busy flags drive the view's progress.
 */
public class ViewPresenter<V extends AppView> {

    /**
     * The shared AsyncTask pool, so background work of all presenters competes for the same
     * threads.
     */
    protected final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private V view;
    private int busyFlags;

    public void attachView(V view) {
        this.view = view;
        // Posted rather than run here, so work queued before attach runs after attach has
        // returned.
        handler.post(this::runPending);
    }

    public void detachView() {
        // Pending tasks stay queued and run at the next attach.
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Runs the task on the main thread once a view is attached.
     */
    public void runWhenReady(Runnable task) {
        // Locked because tasks may be queued from executor threads; they only ever run on the main
        // thread.
        synchronized (pending) {
            pending.add(task);
        }
        handler.post(this::runPending);
    }

    private void runPending() {
        // Rechecked every round: a task that detaches the view leaves the rest for the next
        // attach.
        while (view != null) {
            Runnable task;
            synchronized (pending) {
                if (pending.isEmpty()) {
                    return;
                }
                // First in, first out; the lock is released before running, so a task may queue
                // another.
                task = pending.remove(0);
            }
            task.run();
        }
    }

    public void navigate(AppState state, Object... params) {
        runWhenReady(() -> AppState.runOnResume(activity(), state, params));
    }

    /**
     * Navigates after what the main thread has queued so far.
     */
    public void navigateDeferred(AppState state, Object... params) {
        // The navigation goes behind messages already queued, and then still waits for a view.
        handler.post(() -> navigate(state, params));
    }

    private AppActivity activity() {
        // Null unless the view is a fragment.
        return view instanceof Fragment ? AppActivity.fromContext(((Fragment) view).getActivity()) : null;
    }

    public void beginBusy(int flag) {
        // The flag is a bit index from 0 to 31: flag 2 sets bit value 4. Two callers using the
        // same index count as one.
        busyFlags |= 1 << flag;
        if (view != null) {
            view.showProgress();
        }
    }

    public void endBusy(int flag) {
        busyFlags &= ~(1 << flag);
        // Progress hides only when the last flag ends; ending a flag that was never set still
        // hides if none remain.
        if (busyFlags == 0 && view != null) {
            view.hideProgress();
        }
    }

    public boolean isBusy() {
        return busyFlags != 0;
    }
}
