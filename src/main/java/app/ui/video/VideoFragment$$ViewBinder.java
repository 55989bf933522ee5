/*
 * Binds the fragment's list, network panel and title views by id when ButterKnife binds the
 * fragment, and clears them again on unbind.
 */
package app.ui.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and castView casts the view
    // it finds to the type of the field.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.network_info, "field 'networkInfoLl'");
    target.networkInfoLl = finder.castView(view, R.id.network_info, "field 'networkInfoLl'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title, "field 'titleLayout'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields stops the fragment from holding views of a layout that has been torn
    // down.
    target.recyclerView = null;
    target.networkInfoLl = null;
    target.titleLayout = null;
  }
}
