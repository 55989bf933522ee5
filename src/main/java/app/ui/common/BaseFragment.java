package app.ui.common;

import androidx.fragment.app.Fragment;

import app.ui.AppActivity;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the back-press hook, the title's back-stack action and work that
 * waits for the screen to be resumed.
 */
public class BaseFragment extends Fragment {

    /**
     * Queued tasks live only in this instance and are lost if the fragment is recreated.
     */
    private final List<Runnable> resumeTasks = new ArrayList<>();

    protected String logTag() {
        return getClass().getSimpleName();
    }

    /**
     * The back-press hook: true swallows the back press.
     */
    public boolean allowsStateLoss() {
        return false;
    }

    public void clearBackStack() {
        // Without an AppActivity, as when detached, nothing is cleared.
        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.navigator.clearToRoot();
        }
    }

    /**
     * Queued tasks run on the next onResume, in the order they were added.
     */
    public void runWhenResumed(Runnable task) {
        if (isResumed()) {
            task.run();
        } else {
            resumeTasks.add(task);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.tag(logTag()).d("onResume");
        // The list is copied and cleared first, so a task that queues another one does not change
        // the list being iterated.
        List<Runnable> tasks = new ArrayList<>(resumeTasks);
        resumeTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
