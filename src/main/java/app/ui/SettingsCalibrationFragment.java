/*
 * Lets the user tune a device power value with a seek bar and write it to the connected device.
 * While resumed, the fragment listens for device state changes and reads the current value once
 * per view. It enables the controls only when a device is connected and a value is known. Apply
 * sends the chosen value and disables the controls until the result is posted back to the main
 * thread. It also offers a firmware update dialog, once, for older devices, and has a button that
 * opens a video.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.base.ActivityHost;
import app.util.ViewInjector;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyStateBroadcaster;
import app.firefly.ResultCallback;
import app.ui.common.AlertDialogFragment;
import app.ui.common.AppState;
import app.ui.common.BaseFragment;
import app.ui.firmware_update.FirmwareUpdateFragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import timber.log.Timber;

import thefirefly.android.prod.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class SettingsCalibrationFragment extends BaseFragment implements AlertDialogFragment.AlertDialogCallback {
    /**
     * Dialog tag used both to show the firmware dialog and to recognise it in onPositive.
     */
    private static final String FRAGMENT_DIALOG_PLEASE_UPDATE_FIRMWARE = "please_update_firmware_dlg";

    @Bind(R.id.power_tuning_seekbar)
    SeekBar powerTuningSeekBar;

    @Bind(R.id.power_tuning_value_textview)
    TextView powerTuningValueTextView;

    @Bind(R.id.power_tuning_power_updated_textview)
    TextView powerUpdatedTextView;

    @Bind(R.id.power_tuning_apply_button)
    Button applyButton;

    @Bind(R.id.power_tuning_tap_button)
    Button tapButton;

    @Bind(R.id.scale_graduation_item)
    View scaleGraduationItem;

    @Bind(R.id.apply_button_progress_bar)
    ProgressBar applyButtonProgressBar;

    public static SettingsCalibrationFragment newInstance() {
        SettingsCalibrationFragment fragment = new SettingsCalibrationFragment();

        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    private ViewGroup rootView;

    private static final int MIN_POWER_VALUE = 89;

    /**
     * -1 means no value has been read from the device yet; any other value is the device voltage.
     */
    private int powerValue = -1;

    /**
     * Never reset here, so the firmware dialog appears at most once per fragment instance, even
     * across new views.
     */
    private boolean firmwareDialogShown = false;

    @Override
    protected String logTag() {
        return "SettingsCalibrationFragment";
    }

    private void setupSeekBar() {
        // progress 0..22 maps to power 89..111, with 100 in the middle
        powerTuningSeekBar.setMax(22);
        powerTuningSeekBar.setProgress(100 - MIN_POWER_VALUE);
        powerTuningValueTextView.setText(getString(R.string.settings_calibration__power_tuning_value_percents, 100));
        powerTuningSeekBar.setOnSeekBarChangeListener(new PowerSeekBarListener(this));
        // A new view, as when coming back from the back stack, reads the device value again.
        powerValue = -1;
    }

    void updateFromDevice(Firefly device) {
        // The device value is read once per view; after that, later updates keep the user's seek
        // bar position.
        if (powerValue == -1) {
            // A null device or a null voltage leaves powerValue at -1. A read of 95, for example,
            // sets the progress to 95 - 89 = 6.
            Short voltage = device == null ? null: device.getVoltage();
            if ( voltage != null ) {
                powerValue = voltage;
            }
            if (powerValue != -1) {
                powerTuningSeekBar.setProgress(powerValue - MIN_POWER_VALUE);
            }
        }
        // Controls stay disabled while no value is known, so the seek bar cannot be moved from its
        // placeholder position of 100.
        setControlsEnabled(device != null && device.isConnected() && powerValue != -1);

        checkFirmwareVersion(device);
    }

    private void setControlsEnabled(boolean enabled) {
        // A visible progress bar means an apply is still pending, which keeps the controls
        // disabled whatever the caller asks.
        boolean enableControls = enabled && (applyButtonProgressBar.getVisibility() != View.VISIBLE);

        powerTuningSeekBar.setEnabled(enableControls);
        powerTuningValueTextView.setEnabled(enableControls);
        scaleGraduationItem.setEnabled(enableControls);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so state changes reach this fragment only while it
        // is resumed.
        FireflyStateBroadcaster.removeListener(statusListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.setTitle(rootView, R.string.settings_calibration__title);
        }

        FireflyStateBroadcaster.addListener(statusListener);
        // Pulls the current state right away instead of waiting for the next broadcast.
        updateFromDevice(FireflyManager.getConnected());
    }

    static class PowerUpdateListener implements ResultCallback {
        /**
         * Held weakly so that a pending device callback does not keep the fragment reachable after
         * it is gone.
         */
        final WeakReference<SettingsCalibrationFragment> fragmentRef;

        public PowerUpdateListener(SettingsCalibrationFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onResult(boolean timedOut) {
            Timber.tag("SettingsCalibrationFragment").i("Power tuning update failed " + (timedOut ? " with timeout" : ""));
            new Handler(Looper.getMainLooper()).post(new UpdateFailedRunnable(this));
        }

        @Override
        public void onSuccess() {
            new Handler(Looper.getMainLooper()).post(new PowerUpdateRunnable(this));
        }
    }


    @OnClick(R.id.power_tuning_apply_button)
    void onApplyButtonClick() {
        int progress = powerTuningSeekBar.getProgress();
        // Inverts the seek bar mapping: progress 11 sends 100, and the maximum progress of 22
        // sends 111. With no connected device the click does nothing.
        int voltage = progress + MIN_POWER_VALUE;

        Firefly device = FireflyManager.getConnected();
        if (device != null) {
            device.setCoilValue(voltage, new PowerUpdateListener(this));
            applyButtonProgressBar.setVisibility(View.VISIBLE);
            setControlsEnabled(false);
        }
    }

    @OnClick(R.id.power_tuning_tap_button)
    void onTapButtonClick() {
        try {
            // First tries an app that handles the video scheme, then falls back to the web URL for
            // the same video when no activity can handle the first intent.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:4xgx4k83zzc"));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=4xgx4k83zzc"));
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.settings_calibration_layout, container, false);
        ViewInjector.applyTypeface(viewGroup);
        rootView = viewGroup;
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Resets the seek bar and powerValue for each new view, so the next updateFromDevice reads
        // the device again.
        setupSeekBar();
        super.onViewCreated(view, savedInstanceState);
    }

    private void checkFirmwareVersion(Firefly device) {
        if ((!firmwareDialogShown) && device != null && device.isConnected()) {
            // A null result is treated as unknown and shows nothing; only a definite false shows
            // the dialog.
            Boolean atLeastV16 = device.isVersionAtLeast("1.6");
            if (atLeastV16 != null && !atLeastV16) {
                String dlgTitle = getString(R.string.build_config__app_name);
                String dlgMessage = getString(R.string.dialog__please_update_firmware);
                String positiveTitle = getString(R.string.dialog__update_firmware);
                String negativeTitle = getString(R.string.dialog__cancel);

                AlertDialogFragment.newInstance(
                        dlgTitle, dlgMessage, positiveTitle, negativeTitle, this)
                        .show(getFragmentManager(), FRAGMENT_DIALOG_PLEASE_UPDATE_FIRMWARE);
                firmwareDialogShown = true;
            }
        }
    }

    @Override
    public void onNegative(String dialogTag, Serializable callbackData) {
        //do nothing
    }

    @Override
    public void onPositive(String dialogTag, Serializable callbackData) {
        if (FRAGMENT_DIALOG_PLEASE_UPDATE_FIRMWARE.equals(dialogTag)) {
            ActivityHost host = AppActivity.fromContext(requireActivity());
            if (host == null) {
                return;
            }
            // Skips scheduling when the firmware update screen is already showing; otherwise it
            // hands UPDATE_FIRMWARE to AppState.runOnResume for the activity.
            if (!(host.navigator.getCurrentFragment() instanceof FirmwareUpdateFragment)) {
                AppState.runOnResume(AppActivity.fromContext(getActivity()), AppState.UPDATE_FIRMWARE);
            }
        }
    }

    /**
     * Created along with the fragment, so the same listener instance is added in onResume and
     * removed in onPause.
     */
    private FireflyStateBroadcaster.FireflyStateListener statusListener = new CalibrationUpdateListener(this);

}
