/*
 * Binds the device row's check mark and name views into the holder's fields and sets a click
 * listener on the whole row, which is found by id. Unbinding clears only the two fields.
 */
package app.ui.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class DeviceViewHolder$$ViewBinder<T extends DeviceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_mark_image_view, "field 'checkImageView'");
    target.checkImageView = finder.castView(view, R.id.check_mark_image_view, "field 'checkImageView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    // The row view is looked up only to attach the click listener; no field keeps it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.row, "method 'onDeviceSelectClick'");
    view.setOnClickListener(new DeviceSelectClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.checkImageView = null;
    target.nameTextView = null;
  }
}
