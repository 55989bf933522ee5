/*
 * Fragment that inflates the layout id found under "LAYOUT_ID" in its arguments and applies the
 * app typeface to every text view in the result.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.ViewInjector;

public class InflatingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Requires arguments carrying LAYOUT_ID, as FragmentArgsBuilder.putInt sets; attachToRoot
        // false leaves adding the view to the fragment manager.
        View rootView = inflater.inflate(getArguments().getInt("LAYOUT_ID"), container, false);
        ViewInjector.applyTypeface(rootView);
        return rootView;
    }
}
