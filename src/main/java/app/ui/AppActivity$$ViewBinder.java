/*
 * Wires AppActivity's layout into its fields for ButterKnife. bind looks up each of fourteen views
 * by id in the source and casts those whose field type is narrower than View. It also attaches
 * click listeners to the settings, lightning-bolt and info layouts. unbind clears the same
 * fourteen fields to null, so bind must run after the activity's content view exists.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class AppActivity$$ViewBinder<T extends AppActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each assignment below overwrites it before the
    // matching field is set.
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout missing any of these views stops binding at that step instead of leaving a null
    // field.
    view = (View) finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (View) view;
    view = (View) finder.findRequiredView(source, R.id.heading, "field 'heading'");
    target.heading = (View) view;
    view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
    // castView checks the found view against the field's declared type and reports the description
    // on a mismatch; fields typed as plain View skip this step.
    target.container = (ViewGroup) finder.castView(view, R.id.container, "field 'container'");
    view = (View) finder.findRequiredView(source, R.id.actions, "field 'actions'");
    target.actions = (View) view;
    // This view both fills a field and gets a click listener, hence the description naming both;
    // the listener below is built from this binder and the target.
    view = (View) finder.findRequiredView(source, R.id.settings, "field 'settings_layout' and method 'onSettingsClick'");
    target.settings_layout = (LinearLayout) finder.castView(view, R.id.settings, "field 'settings_layout'");
    ((View) view).setOnClickListener(new SettingsClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.lightning_bolt_layout, "field 'lightning_bolt_layout' and method 'onLightningBoltClick'");
    target.lightning_bolt_layout = (LinearLayout) finder.castView(view, R.id.lightning_bolt_layout, "field 'lightning_bolt_layout'");
    ((View) view).setOnClickListener(new LightningBoltClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.info, "field 'info' and method 'onInfoClick'");
    target.info = (LinearLayout) finder.castView(view, R.id.info, "field 'info'");
    ((View) view).setOnClickListener(new InfoClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.settings_icon, "field 'settings_icon'");
    target.settings_icon = (ImageView) finder.castView(view, R.id.settings_icon, "field 'settings_icon'");
    view = (View) finder.findRequiredView(source, R.id.lightning_bolt_icon, "field 'lightning_bolt_icon'");
    target.lightning_bolt_icon = (ImageView) finder.castView(view, R.id.lightning_bolt_icon, "field 'lightning_bolt_icon'");
    view = (View) finder.findRequiredView(source, R.id.info_icon, "field 'info_icon'");
    target.info_icon = (ImageView) finder.castView(view, R.id.info_icon, "field 'info_icon'");
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (View) view;
    view = (View) finder.findRequiredView(source, R.id.progressBarLine, "field 'progressBarLine'");
    target.progressBarLine = (ProgressBar) finder.castView(view, R.id.progressBarLine, "field 'progressBarLine'");
    view = (View) finder.findRequiredView(source, R.id.progressBarCircle, "field 'progressBarCircle'");
    target.progressBarCircle = (ProgressBar) finder.castView(view, R.id.progressBarCircle, "field 'progressBarCircle'");
    view = (View) finder.findRequiredView(source, R.id.progressBarText, "field 'progressBarText'");
    target.progressBarText = (TextView) finder.castView(view, R.id.progressBarText, "field 'progressBarText'");
  }


  /**
   * Nulls every field bind set, in the same order; listeners already attached to the views stay on
   * them.
   */
  @Override
  public void unbind(T target) {
    target.logo = null;
    target.heading = null;
    target.container = null;
    target.actions = null;
    target.settings_layout = null;
    target.lightning_bolt_layout = null;
    target.info = null;
    target.settings_icon = null;
    target.lightning_bolt_icon = null;
    target.info_icon = null;
    target.progressBar = null;
    target.progressBarLine = null;
    target.progressBarCircle = null;
    target.progressBarText = null;
  }
}
