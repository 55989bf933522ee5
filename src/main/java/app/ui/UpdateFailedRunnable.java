/*
 * Posted when a power update fails, it reports the failure on the calibration fragment. It shows a
 * long Snackbar anchored to the apply button, hides the spinner, and resyncs the controls from the
 * connected device.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.firefly.FireflyManager;

import thefirefly.android.prod.R;

class UpdateFailedRunnable
  implements Runnable
{
  final SettingsCalibrationFragment.PowerUpdateListener holder;
  
  UpdateFailedRunnable(SettingsCalibrationFragment.PowerUpdateListener holder)
  {
    this.holder = holder;
  }
  
  @Override
  public void run()
  {
    SettingsCalibrationFragment fragment = holder.fragmentRef.get();
    // When the holder no longer yields a fragment, no UI is touched.
    if (fragment == null) {
      return;
    }
    Snackbar.make(fragment.applyButton, R.string.settings_calibration__update_value_failed, Snackbar.LENGTH_LONG).show();
    fragment.applyButtonProgressBar.setVisibility(View.INVISIBLE);
    // Unlike the success path, Apply is left as it was, so the user can retry.
    fragment.updateFromDevice(FireflyManager.getConnected());
  }
}
