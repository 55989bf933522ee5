/*
 * Hosts the app's main UI: it inflates the main layout, binds views, queues the splash state on
 * first creation and routes action-bar clicks through AppState.runOnResume. It owns a shared
 * progress overlay that blocks touches while shown, and an action bar whose selection
 * setActionsState controls. Between onStart and onStop it listens for Bluetooth adapter changes
 * and device state events. A firmware URI from the launching or a new intent drives
 * updateFirmwareFromUrl, whose dialogs report back to onPositive by tag.
 */
package app.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.DialogHost;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyScanner;
import app.firefly.FireflyStateBroadcaster;
import app.firefly.ble.BluetoothLeController.BluetoothLeHolder;
import app.support.AppUtils;
import app.ui.common.AlertDialogFragment;
import app.ui.common.AppState;
import app.ui.common.BaseFragment;
import app.ui.firmware_update.FirmwareUpdateFragment;

import app.ui.base.ActivityHost;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import timber.log.Timber;

import java.io.Serializable;

import thefirefly.android.prod.R;

public class AppActivity
    extends ActivityHost
    implements DialogHost, AlertDialogFragment.AlertDialogCallback {

  /**
   * getSimpleName yields "AppActivity", used as the Timber tag in every log call here.
   */
  public static final String TAG = AppActivity.class.getSimpleName();

  /**
   * Static, so it is shared by all instances; it starts true and is assigned only through
   * setActive.
   */
  private static boolean sActive = true;

  @Bind(R.id.logo) View        logo;
  @Bind(R.id.heading) View     heading;
  @Bind(R.id.container) ViewGroup container;

  @Bind(R.id.actions) View             actions;
  @Bind(R.id.settings) LinearLayout    settings_layout;
  @Bind(R.id.lightning_bolt_layout) LinearLayout lightning_bolt_layout;
  @Bind(R.id.info) LinearLayout        info;
  @Bind(R.id.settings_icon) ImageView    settings_icon;
  @Bind(R.id.lightning_bolt_icon) ImageView    lightning_bolt_icon;
  @Bind(R.id.info_icon) ImageView        info_icon;

  @Bind(R.id.progressBar) View        progressBar;
  @Bind(R.id.progressBarLine) ProgressBar progressBarLine;
  @Bind(R.id.progressBarCircle) ProgressBar progressBarCircle;
  @Bind(R.id.progressBarText) TextView      progressBarText;

  /**
   * Returns null for a null context and the cast activity for an AppActivity; any other context,
   * such as an application context, throws IllegalArgumentException.
   */
  public static AppActivity fromContext(Context context) {
    if (context == null) {
      return null;
    }

    if (context instanceof AppActivity) {
      return (AppActivity) context;
    }

    throw new IllegalArgumentException("It needs to be AppActivity");
  }

  public static void setActive(boolean active) {
    sActive = active;
  }

  public int pageIndex = 0;

  /**
   * One instance is reused so that removeCallbacks in showProgress and hideProgress can find the
   * pending post.
   */
  private Runnable hideProgressTask = new HideProgressTask(this);

  /**
   * Registered in onStart and unregistered in onStop, so it receives adapter state changes only
   * while the activity is started.
   */
  private final BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);

  /**
   * Added to FireflyStateBroadcaster in onStart and removed in onStop, so each add has a matching
   * remove.
   */
  public final FireflyStateBroadcaster.FireflyStateListener connectionListener = new AppActivityStateListener(
      this);

  /**
   * Circular mode shows the spinner with its text and linear mode shows the bar alone; either way
   * the overlay appears and the window stops taking touches.
   */
  private void showProgress(boolean circular) {
    progressBar.setVisibility(View.VISIBLE);

    if (circular) {
      progressBarLine.setVisibility(View.GONE);
      progressBarCircle.setVisibility(View.VISIBLE);
      progressBarText.setVisibility(View.VISIBLE);
    } else {
      progressBarLine.setVisibility(View.VISIBLE);
      progressBarCircle.setVisibility(View.GONE);
      progressBarText.setVisibility(View.GONE);
    }

    // FLAG_NOT_TOUCHABLE makes the window ignore all touches until hideProgress clears it.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    // Removing before posting keeps at most one pending task, so each call restarts the 10 000 ms
    // (10 * 1000) countdown.
    progressBar.removeCallbacks(hideProgressTask);
    progressBar.postDelayed(hideProgressTask, 10 * 1000);
  }

  public void hideProgress() {
    // Skipped when the overlay is already GONE, so repeated calls change nothing.
    if (progressBar.getVisibility() != View.GONE) {
      progressBar.removeCallbacks(hideProgressTask);
      progressBar.setVisibility(View.GONE);

      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
  }

  public static boolean isActive() {
    return sActive;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    Timber.tag(TAG).d("onActivityResult");

    // Forwards every result, whatever its request code, to the scanner's Bluetooth controller.
    FireflyScanner.getBluetoothController().onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Does nothing unless an intent supplied a firmware URI; otherwise it reruns the whole
   * check-and-dialog flow with the stored URI.
   */
  public void retryUpdateFirmware() {
    if (firmwareUri != null) {
      updateFirmwareFromUrl();
    }
  }

  @Override public void onBackPressed() {
    Timber.tag(TAG).d("onBackPressed");

    Fragment content = navigator.getCurrentFragment();

    // A current BaseFragment whose allowsStateLoss returns true swallows the back press; any other
    // fragment, or none, falls through to the default handling.
    if (content != null &&
        content instanceof BaseFragment &&
        ((BaseFragment) content).allowsStateLoss()) {
      return;
    }

    super.onBackPressed();
  }

  @Override public void onCreate(Bundle savedInstanceState) {

    Timber.tag(TAG).d("onCreate");

    // A new controller is built from this activity on every creation and installed before
    // super.onCreate runs.
    FireflyScanner.setController(new BluetoothLeHolder(this).getController());

    FireflyScanner.getBluetoothController(); // called for its side effect only
    super.onCreate(savedInstanceState);

    // ButterKnife.bind needs the content view set first, because the binder requires every bound
    // id to exist.
    setContentView(R.layout.activity_main);

    ButterKnife.bind(this);

    if (getIntent() != null) {
      // Only stored here; unlike onNewIntent, no update flow starts, though retryUpdateFirmware
      // can use it later.
      this.firmwareUri = getIntent().getData();
    }

    // A null bundle means a fresh start; after recreation the restored state is kept and no splash
    // is queued.
    if (savedInstanceState == null) {
      AppState.runOnResume(this, AppState.SPLASH);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    Timber.tag(TAG).d("onDestroy");
  }

  /**
   * Set by onCreate and onNewIntent; it stays null when no intent carried data.
   */
  private Uri firmwareUri;

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    Timber.tag(TAG).d("onNewIntent " + intent);

    if (intent != null) {
      // An intent without data leaves the stored URI unchanged and starts nothing.
      if (intent.getData() != null) {
        firmwareUri = intent.getData();
        updateFirmwareFromUrl();
      }
    }
  }

  @Override protected void onPause() {
    super.onPause();

    Timber.tag(TAG).d("onPause");
  }

  @Override protected void onResume() {
    super.onResume();

    Timber.tag(TAG).d("onResume");
  }

  @Override protected void onStart() {
    super.onStart();

    Timber.tag(TAG).d("onStart");

    // Registering here rather than in onCreate pairs this call with unregisterReceiver in onStop
    // across every start-stop cycle.
    registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

    FireflyStateBroadcaster.addListener(connectionListener);
  }

  @Override protected void onStop() {
    super.onStop();

    Timber.tag(TAG).d("onStop");

    // The scanner is shut down each time the activity stops, before the listener and receiver are
    // released.
    FireflyScanner.shutdown();

    FireflyStateBroadcaster.removeListener(connectionListener);

    unregisterReceiver(bluetoothStateReceiver);
  }

  /**
   * Runs three checks in order, and each failure ends with its own dialog. An open
   * FirmwareUpdateFragment blocks a second update, then a missing or disconnected device stops the
   * flow, then a URI that AppUtils.matchesFirmwareUri rejects. Only the match case shows the
   * tagged confirm dialog that onPositive acts on.
   */
  private void updateFirmwareFromUrl() {
    Timber.tag(TAG).d("updateFirmwareFromUrl()");

    if (navigator.getCurrentFragment() instanceof FirmwareUpdateFragment) {
      // Shown with a null tag, so onPositive has no branch for its button.
      AlertDialogFragment.newInstance(
          getString(R.string.build_config__app_name),
          getString(R.string.dialog__close_page_to_update),
          getString(R.string.word_ok),
          null,
          null
      ).show(getSupportFragmentManager(), null);
      return;
    }

    Firefly device = FireflyManager.getConnected();

    if (device == null || !device.isConnected()) {
      // The tag "please_connect_to_firefly_dialog" has no branch in onPositive, so OK only closes
      // the dialog.
      AlertDialogFragment.newInstance(
          getString(R.string.build_config__app_name),
          getString(R.string.dialog__please_connect_to_device_to_be_able_to_update),
          getString(R.string.word_ok),
          null,
          null
      ).show(getSupportFragmentManager(), "please_connect_to_firefly_dialog");
      return;
    }

    boolean matches = AppUtils.matchesFirmwareUri(device, firmwareUri);

    if (matches) {
      AlertDialogFragment.newInstance(
          getString(R.string.build_config__app_name),
          getString(R.string.dialog__are_you_sure_to_update_firmware_on_your_device),
          getString(R.string.dialog__update),
          getString(R.string.dialog__cancel),
          null
      ).show(getSupportFragmentManager(), "update_firmware_from_url-dialog");
    } else {
      AlertDialogFragment dialog = AlertDialogFragment.newInstance(
          getString(R.string.dialog__error),
          getString(R.string.dialog_not_compatible_firmware),
          getString(R.string.word_ok),
          null,
          null
      );
      // Not cancelable, so back presses and outside touches do not dismiss it; only its OK button
      // closes it.
      dialog.setCancelable(false);
      dialog.show(getSupportFragmentManager(), "dialog_firmware_is_not_compatible");
    }
  }

  /**
   * Dispatches on the dialog tag: the firmware confirm starts the URL update with the stored URI,
   * and the no-device dialog opens the connection guide; other tags do nothing.
   */
  @Override public void onPositive(String tag, Serializable data) {
    if ("update_firmware_from_url-dialog".equals(tag)) {
      AppState.runOnResume(this, AppState.UPDATE_FIRMWARE_FROM_URL, firmwareUri);
    } else if ("no_firefly_detected".equals(tag)) {
      AppState.runOnResume(this, AppState.CONNECT_DEVICE_GUIDE);
    }
  }

  @Override public void onNegative(String tag, Serializable data) {

  }

  @OnClick(R.id.settings) void onSettingsClick(View view) {
    AppState.runOnResume(this, AppState.SETTINGS);
  }

  /**
   * When connected this opens the heating profile. Otherwise an empty list of recent UART devices
   * opens the connection guide, and a non-empty list opens the start-connect state.
   */
  @OnClick(R.id.lightning_bolt_layout) void onLightningBoltClick() {
    if (FireflyManager.isConnected()) {
      AppState.runOnResume(this, AppState.HEATING_PROFILE);
    } else {
      if (FireflyScanner.getRecentUartDevices().isEmpty() || FireflyManager.isConnected()) {
        AppState.runOnResume(this, AppState.CONNECT_DEVICE_GUIDE);
      } else {
        AppState.runOnResume(this, AppState.APP_START_CONNECT_DEVICE);
      }
    }
  }

  @OnClick(R.id.info) void onInfoClick(View view) {
    AppState.runOnResume(this, AppState.INFO);
  }

  public interface ActivityLauncher {

    void launch(AppActivity activity, Object... args);
  }

  /**
   * Uses circular mode, so the spinner shows with the please-wait text and touches stay blocked
   * until hideProgress.
   */
  public void showPleaseWait() {
    showProgress(true);
    progressBarText.setVisibility(View.VISIBLE);
    progressBarText.setText(R.string.please_wait);
  }

  public void showNoDeviceDetectedDialog(boolean popLastFragment) {
    FragmentManager fm = getSupportFragmentManager();
    // Looking the dialog up by tag keeps a second copy from being shown while one is already
    // present.
    Fragment dialogFragment = fm.findFragmentByTag("no_firefly_detected");

    // When the dialog already exists or the activity is destroyed or finishing, nothing is shown
    // and nothing is popped.
    if (dialogFragment == null && !isDestroyed() && !isFinishing()) {
      AlertDialogFragment dialog = AlertDialogFragment.newInstance(
          getString(R.string.no_firefly_detected),
          getString(R.string.make_sure_awake),
          getString(R.string.word_ok),
          null,
          null
      );
      dialog.setCancelable(false);
      dialog.show(fm, "no_firefly_detected");

      // The back stack is popped only when this call actually showed the dialog.
      if (popLastFragment) {
        fm.popBackStack();
      }
    }
  }

  public void dismissNoDeviceDetectedDialog() {
    // Uses the same tag that showNoDeviceDetectedDialog passes to show, so it targets that dialog.
    navigator.dismissDialog("no_firefly_detected");
  }

  /**
   * INVISIBLE hides the bar, DISABLED shows it with no layout clickable, and each other value
   * selects one icon.
   */
  public enum ActionsState {INVISIBLE, DISABLED, SETTINGS, LIGHTNING_BOLT, INFO}

  public void setActionsState(AppActivity.ActionsState state) {
    final ImageView[] arrayIcons = {
        settings_icon, lightning_bolt_icon, info_icon
    };

    final LinearLayout[] arrayLayouts = {
        settings_layout, lightning_bolt_layout, info
    };

    // Resetting first gives every state the same baseline; for example, DISABLED followed by
    // SETTINGS leaves all layouts clickable again with only the settings icon selected.
    for (ImageView imageView : arrayIcons) {
      imageView.setSelected(false);
    }
    for (LinearLayout linearLayout : arrayLayouts) {
      linearLayout.setClickable(true);
    }

    switch (state) {
      case INVISIBLE:
        actions.setVisibility(View.GONE);
        break;
      case DISABLED:
        actions.setVisibility(View.VISIBLE);
        for (LinearLayout linearLayout : arrayLayouts) {
          linearLayout.setClickable(false);
        }
        break;
      case SETTINGS:
        actions.setVisibility(View.VISIBLE);
        settings_icon.setSelected(true);
        break;
      case LIGHTNING_BOLT:
        actions.setVisibility(View.VISIBLE);
        lightning_bolt_icon.setSelected(true);
        break;
      case INFO:
        actions.setVisibility(View.VISIBLE);
        info_icon.setSelected(true);
        break;
    }
  }

  public void setHeadingVisible(boolean visible) {
    heading.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Without an R.id.title view nothing happens, not even the text. With it, title clicks go to
   * NavigationClickListener, and the text is set only if R.id.titleText exists.
   */
  public void setTitle(ViewGroup view, int titleRes) {
    ViewGroup titleLayout = view.findViewById(R.id.title);
    TextView titleTextView = view.findViewById(R.id.titleText);

    if (titleLayout != null) {
      titleLayout.setOnClickListener(new NavigationClickListener(this));

      if (titleTextView != null) {
        titleTextView.setText(titleRes);
      }
    }
  }
}
