/*
 * Binds the device-name layout's four views onto the fragment's fields and gives the edit and done
 * buttons debounced click listeners that call back into the fragment; unbind nulls the same four
 * fields.
 */
package app.ui.device_name;

import android.view.View;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class DeviceNameFragment$$ViewBinder<T extends DeviceNameFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_name, "field 'deviceNameTextView'");
    target.deviceNameTextView = finder.castView(view, R.id.device_name, "field 'deviceNameTextView'");
    view = finder.findRequiredView(source, R.id.device_edit_name, "field 'deviceNameEditText'");
    target.deviceNameEditText = finder.castView(view, R.id.device_edit_name, "field 'deviceNameEditText'");
    view = finder.findRequiredView(source, R.id.device_name_edit_button, "field 'editButton' and method 'onEditButtonClick'");
    target.editButton = finder.castView(view, R.id.device_name_edit_button, "field 'editButton'");
    // The listener goes on the view just found for the edit button, so each click reaches
    // onEditButtonClick on this target.
    view.setOnClickListener(new EditButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.device_name_done_button, "field 'doneButton' and method 'onDoneButtonClick'");
    target.doneButton = finder.castView(view, R.id.device_name_done_button, "field 'doneButton'");
    view.setOnClickListener(new DoneButtonClickListener(this, target));
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.deviceNameTextView = null;
    target.deviceNameEditText = null;
    target.editButton = null;
    target.doneButton = null;
  }
}
