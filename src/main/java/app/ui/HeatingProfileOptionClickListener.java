package app.ui;

import android.view.View;

import app.firefly.Firefly;
import app.firefly.FireflyManager;

import logging.core.Logger;

/**
 * Sets the tapped option's power level on the connected device; with no device connected the tap
 * only logs.
 */
class HeatingProfileOptionClickListener implements View.OnClickListener {
  final HeatingProfileOldFragment fragment;
  final HeatingProfileOldFragment.HeatingProfileOption option;

  HeatingProfileOptionClickListener(HeatingProfileOldFragment fragment, HeatingProfileOldFragment.HeatingProfileOption option) {
    this.fragment = fragment;
    this.option = option;
  }

  @Override
  public void onClick(View v) {
    Logger.forTag("HeatingProfileOldFragment").debug(option.power.code + " old profile clicked");

    final Firefly device = FireflyManager.getConnected();
    if (device != null) {
      device.setPowerLevel(option.power);
    }
  }
}
