/*
 * Listens for Bluetooth adapter state broadcasts and steers AppActivity to a screen. Only STATE_ON
 * and STATE_OFF go on, and STATE_OFF first calls FireflyManager.close(true) and
 * AppActivity.setActive(false). After that, a connected device leads to HEATING_PROFILE through
 * AppState.runOnResume. Anything else leads to CONNECT_DEVICE_GUIDE, unless that guide is already
 * the current fragment.
 */
package app.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.firefly.FireflyManager;
import app.ui.common.AppState;
import app.ui.connect_guide.ConnectDeviceGuideFragment;

class BluetoothStateReceiver extends BroadcastReceiver {
  final AppActivity activity;

  BluetoothStateReceiver(AppActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
      // A missing extra yields -1, which falls to the default branch and is ignored.
      final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

      boolean relevantEvent = false;
      switch (state) {
      case BluetoothAdapter.STATE_ON:
        relevantEvent = true;
        break;
      case BluetoothAdapter.STATE_OFF:
        FireflyManager.close(true);
        AppActivity.setActive(false);
        relevantEvent = true;
        break;
      default:
      }
      if (!relevantEvent) {
        return;
      }

      Log.w("BTREQ", "AppActivity onReceive() state = " + state);

      if (FireflyManager.isConnected()) {
        Log.w("BTREQ", "AppActivity AppState.set(AppActivity.this, AppState.HEATING_PROFILE);");
        AppState.runOnResume(activity, AppState.HEATING_PROFILE);
      } else {
        // No transition is requested when the guide is already the current fragment.
        if ((activity.navigator.getCurrentFragment() instanceof ConnectDeviceGuideFragment)) {
          return;
        }
        AppState.runOnResume(activity, AppState.CONNECT_DEVICE_GUIDE);
      }
    }
  }
}
