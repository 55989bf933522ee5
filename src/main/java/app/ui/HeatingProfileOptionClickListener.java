/*
 * Handles a tap on one power row. It logs the option's power code under the
 * HeatingProfileOldFragment tag and, if FireflyManager reports a connected device, sets that
 * device's power level; with no device the tap only logs.
 */
package app.ui;

import android.view.View;

import app.firefly.Firefly;
import app.firefly.FireflyManager;

import timber.log.Timber;

class HeatingProfileOptionClickListener implements View.OnClickListener {
  final HeatingProfileOldFragment fragment;
  final HeatingProfileOldFragment.HeatingProfileOption option;

  HeatingProfileOptionClickListener(HeatingProfileOldFragment fragment, HeatingProfileOldFragment.HeatingProfileOption option) {
    this.fragment = fragment;
    this.option = option;
  }

  @Override
  public void onClick(View v) {
    Timber.tag("HeatingProfileOldFragment").d(option.power.code + " old profile clicked");

    final Firefly device = FireflyManager.getConnected();
    if (device != null) {
      device.setPowerLevel(option.power);
    }
  }
}
