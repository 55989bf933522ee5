/*
 * Posted after a power update succeeds, it puts the calibration fragment into its applied state.
 * It shows the updated notice, shows the tap button only when the seek bar is at its maximum,
 * hides the spinner, disables Apply, then refreshes from the connected device.
 */
package app.ui;

import android.view.View;

import app.firefly.FireflyManager;

class PowerUpdateRunnable
  implements Runnable
{
  final SettingsCalibrationFragment.PowerUpdateListener holder;
  
  PowerUpdateRunnable(SettingsCalibrationFragment.PowerUpdateListener holder)
  {
    this.holder = holder;
  }
  
  @Override
  public void run()
  {
    SettingsCalibrationFragment fragment = holder.fragmentRef.get();
    // When the holder no longer yields a fragment, nothing is touched.
    if (fragment == null) {
      return;
    }
    fragment.powerUpdatedTextView.setVisibility(View.VISIBLE);
    // The tap button is only offered at the maximum power value
    fragment.tapButton.setVisibility(fragment.powerTuningSeekBar.getProgress() == fragment.powerTuningSeekBar.getMax() ? View.VISIBLE : View.INVISIBLE);
    fragment.applyButtonProgressBar.setVisibility(View.INVISIBLE);
    // Apply stays off until the seek bar is dragged and released again, which re-enables it in
    // PowerSeekBarListener.
    fragment.applyButton.setEnabled(false);
    fragment.updateFromDevice(FireflyManager.getConnected());
  }
}
