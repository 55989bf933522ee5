/*
 * Keeps the calibration power controls consistent with the seek bar. It updates the value label on
 * every change, hides the result views, and allows Apply only once a drag has ended.
 */
package app.ui;

import android.view.View;
import android.widget.SeekBar;

import thefirefly.android.prod.R;

class PowerSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final SettingsCalibrationFragment fragment;
  
  PowerSeekBarListener(SettingsCalibrationFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // The label shows progress plus 89, so progress 0 shows 89 and progress 11 shows 100.
    fragment.powerTuningValueTextView.setText(fragment.getString(R.string.settings_calibration__power_tuning_value_percents, progress + 89));
    // Any change hides the tap button and the updated notice; PowerUpdateRunnable shows them again
    // after the next successful update.
    fragment.tapButton.setVisibility(View.INVISIBLE);
    fragment.powerUpdatedTextView.setVisibility(View.INVISIBLE);
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    // Apply stays disabled for the whole drag and is re-enabled on release, so a value cannot be
    // applied mid-drag.
    fragment.applyButton.setEnabled(false);
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    fragment.applyButton.setEnabled(true);
  }
}
