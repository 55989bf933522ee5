/*
 * Binds SettingsCalibrationFragment's seven views from the calibration layout, wires its Apply and
 * Tap buttons to listeners, and nulls the same seven fields on unbind. Each lookup uses
 * findRequiredView, which fails if the id is missing from source, and then castView to the field's
 * widget type. The quoted text names the field, and the handler where there is one, for error
 * messages. scaleGraduationItem is kept as a plain View, so it needs no cast.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class SettingsCalibrationFragment$$ViewBinder<T extends SettingsCalibrationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.power_tuning_seekbar, "field 'powerTuningSeekBar'");
        target.powerTuningSeekBar = (SeekBar) finder.castView(view, R.id.power_tuning_seekbar, "field 'powerTuningSeekBar'");

        view = finder.findRequiredView(source, R.id.power_tuning_value_textview, "field 'powerTuningValueTextView'");
        target.powerTuningValueTextView = (TextView) finder.castView(view, R.id.power_tuning_value_textview, "field 'powerTuningValueTextView'");

        view = finder.findRequiredView(source, R.id.power_tuning_power_updated_textview, "field 'powerUpdatedTextView'");
        target.powerUpdatedTextView = (TextView) finder.castView(view, R.id.power_tuning_power_updated_textview, "field 'powerUpdatedTextView'");

        view = finder.findRequiredView(source, R.id.power_tuning_apply_button, "field 'applyButton' and method 'onApplyButtonClick'");
        target.applyButton = (Button) finder.castView(view, R.id.power_tuning_apply_button, "field 'applyButton'");
        // The listener goes on the view just stored in applyButton and holds this binder and
        // target; the Tap button below is wired the same way.
        view.setOnClickListener(new ApplyClickListener(this, target));

        view = finder.findRequiredView(source, R.id.power_tuning_tap_button, "field 'tapButton' and method 'onTapButtonClick'");
        target.tapButton = (Button) finder.castView(view, R.id.power_tuning_tap_button, "field 'tapButton'");
        view.setOnClickListener(new TapClickListener(this, target));

        view = finder.findRequiredView(source, R.id.scale_graduation_item, "field 'scaleGraduationItem'");
        target.scaleGraduationItem = view;

        view = finder.findRequiredView(source, R.id.apply_button_progress_bar, "field 'applyButtonProgressBar'");
        target.applyButtonProgressBar = (ProgressBar) finder.castView(view, R.id.apply_button_progress_bar, "field 'applyButtonProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field lets the fragment outlive its view without holding the
        // destroyed widgets.
        target.powerTuningSeekBar = null;
        target.powerTuningValueTextView = null;
        target.powerUpdatedTextView = null;
        target.applyButton = null;
        target.tapButton = null;
        target.scaleGraduationItem = null;
        target.applyButtonProgressBar = null;
    }
}
