/*
 * Binds the older device row's name, connect button and progress bar, and sets the connect
 * button's click listener. Unbinding clears all three fields.
 */
package app.ui.connect;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class DeviceViewHolderOld$$ViewBinder<T extends DeviceViewHolderOld> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    // The same button view is both stored in connectButton and given the listener, so the holder's
    // onConnectButtonClick runs on a click.
    view = finder.findRequiredView(source, R.id.connectButton, "field 'connectButton' and method 'onConnectButtonClick'");
    target.connectButton = finder.castView(view, R.id.connectButton, "field 'connectButton'");
    view.setOnClickListener(new DeviceConnectClickListener(this, target));
    view = finder.findRequiredView(source, R.id.connect_progress_bar, "field 'progressBar'");
    // The row's progress bar uses the same id name as the screen's progress bar but is found
    // inside this row's view.
    target.progressBar = finder.castView(view, R.id.connect_progress_bar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.nameTextView = null;
    target.connectButton = null;
    target.progressBar = null;
  }
}
