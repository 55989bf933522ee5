/*
 * Wires the connect screen's views into the fragment's fields after the layout is inflated and
 * clears them again when the fragment's views go away. Each view is found by resource id through
 * the Finder and then cast to the field's type. The connect button also gets a click listener that
 * forwards to the fragment.
 */
package app.ui.connect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class ConnectFragment$$ViewBinder<T extends ConnectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is not in
    // the inflated layout, so every view listed here must be present.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.logo_image_header, "field 'logoImageLayout'");
    target.logoImageLayout = finder.castView(view, R.id.logo_image_header, "field 'logoImageLayout'");
    view = finder.findRequiredView(source, R.id.connect_device_button, "field 'connectButton' and method 'connectDeviceButtonClicked'");
    target.connectButton = finder.castView(view, R.id.connect_device_button, "field 'connectButton'");
    // The listener is set on the same view that was just bound to connectButton, so a click
    // reaches connectDeviceButtonClicked.
    view.setOnClickListener(new ConnectButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.connect_progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.connect_progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.connect_device_button_layout, "field 'connectButtonLayout'");
    target.connectButtonLayout = finder.castView(view, R.id.connect_device_button_layout, "field 'connectButtonLayout'");
    view = finder.findRequiredView(source, R.id.no_device_detected, "field 'noDeviceDetectedLayout'");
    target.noDeviceDetectedLayout = finder.castView(view, R.id.no_device_detected, "field 'noDeviceDetectedLayout'");
    view = finder.findRequiredView(source, R.id.horizontal_rule, "field 'horizontalRule'");
    // No cast is needed because the field is declared as a plain View.
    target.horizontalRule = view;
  }

  /**
   * Nulls every bound field so the fragment holds no views after unbinding; the click listener
   * stays on the button view itself.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.titleLayout = null;
    target.logoImageLayout = null;
    target.connectButton = null;
    target.progressBar = null;
    target.connectButtonLayout = null;
    target.noDeviceDetectedLayout = null;
    target.horizontalRule = null;
  }
}
