/*
 * Runnable posted by OtaReconnectListener when a required restart fails; it reports the OTA
 * reconnect error to the host through the listener's job.
 */
package app.device.update.job;

import thefirefly.android.prod.R;

class OtaReconnectFailReporter implements Runnable {
    final OtaReconnectListener listener;

    OtaReconnectFailReporter(OtaReconnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.job.host.onError(this.listener.job.getContext().getString(R.string.firmware_update__fail_could_ota_mode_reconnect));
    }
}
