/*
 * Connects the heating profile fragment's annotated fields to views in its layout: bind looks up
 * each view by id and assigns it to the matching field, and unbind clears those fields again so
 * the fragment no longer holds the views.
 */
package app.ui.heating_profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class HeatingProfileFragment$$ViewBinder<T extends HeatingProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so binding fails when the layout lacks one of these ids rather than
    // leaving the field null; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.heating_profile_temperature_text, "field 'temperatureTextView'");
    target.temperatureTextView = finder.castView(view, R.id.heating_profile_temperature_text, "field 'temperatureTextView'");
    view = finder.findRequiredView(source, R.id.heating_profile_temperature_sign, "field 'temperatureSignTextView'");
    target.temperatureSignTextView = finder.castView(view, R.id.heating_profile_temperature_sign, "field 'temperatureSignTextView'");
    view = finder.findRequiredView(source, R.id.heating_profile_title_text, "field 'profileTitleTextView'");
    target.profileTitleTextView = finder.castView(view, R.id.heating_profile_title_text, "field 'profileTitleTextView'");
    view = finder.findRequiredView(source, R.id.heating_profile_bar, "field 'heatingProfileBar'");
    target.heatingProfileBar = finder.castView(view, R.id.heating_profile_bar, "field 'heatingProfileBar'");
    view = finder.findRequiredView(source, R.id.linear_layout_parent, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linear_layout_parent, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.heating_profile_logo_back_view, "field 'logoGradientView'");
    // The logo view is stored as a plain View, so it needs no cast step.
    target.logoGradientView = view;
    view = finder.findRequiredView(source, R.id.heating_profile_relative_layout, "field 'linearLayoutWithSeekbar'");
    target.linearLayoutWithSeekbar = finder.castView(view, R.id.heating_profile_relative_layout, "field 'linearLayoutWithSeekbar'");
  }

  @Override public void unbind(T target) {
    // Every field set in bind is reset here, so a field added to bind must be cleared here too.
    target.temperatureTextView = null;
    target.temperatureSignTextView = null;
    target.profileTitleTextView = null;
    target.heatingProfileBar = null;
    target.linearLayout = null;
    target.logoGradientView = null;
    target.linearLayoutWithSeekbar = null;
  }
}
