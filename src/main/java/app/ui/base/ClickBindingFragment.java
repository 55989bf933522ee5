package app.ui.base;

import android.util.SparseArray;
import android.view.View;

import app.ui.common.AppState;
import app.ui.common.NavigableFragment;

/**
 * Fragment that attaches one shared click listener to each view listed in getClickTargets().
 */
public abstract class ClickBindingFragment extends NavigableFragment {
    private View.OnClickListener clickListener = new OwnerClickListener(this);

    /**
     * @return Contains as keys resource ids of {@link View}s on which the {@link View.OnClickListener} will
     *         be assigned. Value is the {@link AppState} handed on when that view is clicked.
     */
    public abstract SparseArray<AppState> getClickTargets();


    /**
     * Call after the layout is inflated; every key must be the id of a view inside rootView, or
     * findViewById returns null and this throws.
     */
    protected void bindClickListeners(View rootView) {
        SparseArray<AppState> clickTargets = getClickTargets();
        for (int i = 0; i < clickTargets.size(); i++) {
            rootView.findViewById(clickTargets.keyAt(i)).setOnClickListener(clickListener);
        }
    }
}
