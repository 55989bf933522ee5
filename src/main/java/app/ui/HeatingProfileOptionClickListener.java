package app.ui;

import android.view.View;

import app.device.Device;
import app.device.DeviceManager;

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
    Logger.forTag("HeatingProfileOldFragment").debug(option.power.level + " old profile clicked");

    final Device device = DeviceManager.getConnected();
    if (device != null) {
      device.setPowerLevel(option.power);
    }
  }
}
