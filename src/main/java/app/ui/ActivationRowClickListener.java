/*
 * Handles a tap on one activation row. It logs the row's description string under the
 * ActivationFragment tag and, if FireflyManager reports a connected device, sets that device's
 * activation method to the row's side; with no device the tap only logs.
 */
package app.ui;

import android.view.View;

import app.firefly.Firefly;
import app.firefly.FireflyManager;

import timber.log.Timber;

class ActivationRowClickListener implements View.OnClickListener {
  final ActivationFragment fragment;
  final ActivationFragment.ActivationRow row;

  ActivationRowClickListener(ActivationFragment fragment, ActivationFragment.ActivationRow row) {
    this.fragment = fragment;
    this.row = row;
  }

  @Override
  public void onClick(View v) {
    Timber.tag("ActivationFragment").d(v.getResources().getString(row.side.DESCRIPTION_ID) + " clicked");

    final Firefly device = FireflyManager.getConnected();
    if (device != null) {
      device.setActivationMethod(row.side);
    }
  }
}
