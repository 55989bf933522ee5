/*
 * Copies the firmware-update layout's twelve views into the fragment's fields and attaches a
 * debounced listener to the main button; unbind clears the same twelve fields.
 */
package app.ui.firmware_update;

import android.view.View;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class FirmwareUpdateFragment$$ViewBinder<T extends FirmwareUpdateFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.firmwareTitle, "field 'title'");
    target.title = finder.castView(view, R.id.firmwareTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.stateIcon, "field 'icon'");
    target.icon = finder.castView(view, R.id.stateIcon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
    // The three progress views are stored as plain View fields, so they are assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = view;
    view = finder.findRequiredView(source, R.id.progressFire, "field 'progressFire'");
    target.progressFire = view;
    view = finder.findRequiredView(source, R.id.progressTransparent, "field 'progressTransparent'");
    target.progressTransparent = view;
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onButtonClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    // R.id.button is the only view here given a click listener.
    view.setOnClickListener(new ButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_explanatory_text, "field 'explanatoryText'");
    target.explanatoryText = finder.castView(view, R.id.tv_explanatory_text, "field 'explanatoryText'");
    view = finder.findRequiredView(source, R.id.backButton, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.backButton, "field 'backButton'");
    // R.id.title is the screen's heading layout, separate from R.id.firmwareTitle, which feeds the
    // title field.
    view = finder.findRequiredView(source, R.id.title, "field 'screenTitle'");
    target.screenTitle = finder.castView(view, R.id.title, "field 'screenTitle'");
    view = finder.findRequiredView(source, R.id.tv_update_instruction, "field 'tvUpdateInstruction'");
    target.tvUpdateInstruction = finder.castView(view, R.id.tv_update_instruction, "field 'tvUpdateInstruction'");
    view = finder.findRequiredView(source, R.id.pb_check_update_available, "field 'pbCheckUpdateAvailable'");
    target.pbCheckUpdateAvailable = finder.castView(view, R.id.pb_check_update_available, "field 'pbCheckUpdateAvailable'");
  }

  /**
   * Only the fields are reset; the button's click listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.icon = null;
    target.subtitle = null;
    target.progress = null;
    target.progressFire = null;
    target.progressTransparent = null;
    target.button = null;
    target.explanatoryText = null;
    target.backButton = null;
    target.screenTitle = null;
    target.tvUpdateInstruction = null;
    target.pbCheckUpdateAvailable = null;
  }
}
