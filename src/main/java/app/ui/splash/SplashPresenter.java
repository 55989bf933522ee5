/*
 * Decides where the app goes after the splash screen. attachView sets a deadline of 3 or 5 s and
 * starts the firmware version check. The deadline runnable, device-open events and the firmware
 * broadcast all reach handleVersionInfo. That method either navigates or re-checks every 500 ms
 * while versions are being fetched, or while no device is connected and the deadline has not
 * passed. An automatic reconnect on the first scan start moves the deadline to 15 s.
 */
package app.ui.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.update.CheckForLatestFirmwareVersionService;
import app.device.update.LatestFirmwareVersionFetcher;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.firefly.FireflyScanner;
import app.firefly.FireflyStateBroadcaster;
import app.support.AppUtils;
import app.support.NetworkUtils;
import app.ui.common.AppState;
import app.ui.common.SyncManager;
import app.ui.common.ViewPresenter;
import app.base.BaseApplication;
import app.util.PreferenceUtil;

import timber.log.Timber;

import thefirefly.android.prod.R;

class SplashPresenter
  extends ViewPresenter<SplashView>
{
  /**
   * Static, so every presenter instance shares one SyncManager.
   */
  private static final SyncManager syncManager = new SyncManager();
  private final SplashPresenter.AutoConnectListener autoConnectListener = new AutoConnectListener();
  private final SplashPresenter.DeviceListener deviceListener = new DeviceListener();
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Time in epoch ms after which handleVersionInfo may proceed without a connected device.
   */
  private long proceedTime;
  /**
   * A single instance, so removeCallbacks cancels whichever post is pending.
   */
  private final SplashPresenter.DelayedProceedRunnable proceedRunnable = new DelayedProceedRunnable();
  private final BroadcastReceiver firmwareReceiver = new FirmwareReceiver();
  
  void handleVersionInfo(Firefly device)
  {
    // Cancels any pending retry so at most one check stays queued.
    handler.removeCallbacks(proceedRunnable);
    // Without a device, wait until the splash delay has passed; always wait while firmware versions are fetched
    if ((!LatestFirmwareVersionFetcher.isUpdating()) && ((device != null) || (proceedTime <= System.currentTimeMillis())))
    {
      boolean whatsNew = isWhatsNew();
      boolean updateRequired;
      // An update is required only when the network is available and the firmware is outdated.
      if ((NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) && (isUpdateRequired(device))) {
        updateRequired = true;
      } else {
        updateRequired = false;
      }
      if (whatsNew)
      {
        navigate(AppState.WHATS_NEW, updateRequired);
        proceedIfAttached();
      }
      else if (device != null)
      {
        if (updateRequired)
        {
          // Returns without proceedIfAttached; only the no-device and what's-new paths proceed at
          // once.
          navigate(AppState.UPDATE_FIRMWARE_AUTOSTART);
          return;
        }
        // The sync result continues in ConfigResultListener, which navigates and proceeds.
        syncManager.startLoad(device.getSerialNumber(), new ConfigResultListener(this));
      }
      else
      {
        // START is chosen when no recent UART devices exist; otherwise APP_START_CONNECT_DEVICE.
        if (FireflyScanner.getRecentUartDevices().isEmpty()) {
          navigate(AppState.START);
        } else {
          navigate(AppState.APP_START_CONNECT_DEVICE);
        }
        proceedIfAttached();
      }
      return;
    }
    // Not ready yet, so check again in 500 ms.
    handler.postDelayed(proceedRunnable, 500L);
  }
  
  private boolean isUpdateRequired(Firefly device)
  {
    // A null device never requires an update.
    return (device != null) && (AppUtils.isOutdatedFirmware(device.getVersion()));
  }
  
  private boolean isWhatsNew()
  {
    return false;
  }
  
  final void proceedIfAttached()
  {
    // With no attached view, nothing proceeds.
    SplashView view = getView();
    if ((view != null) && ((view instanceof SplashView))) {
      view.proceed();
    }
  }
  
  @Override
  public void onPause()
  {
    FireflyScanner.removeScanStartListener(autoConnectListener);
    // Pairs with onResume, so the scan listener and broadcast receiver are registered only while
    // resumed.
    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(firmwareReceiver);
  }
  
  @Override
  public void onResume()
  {
    FireflyScanner.addScanStartListener(autoConnectListener);
    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(firmwareReceiver, new IntentFilter("firmware_latest_versions_received"));
  }
  
  @Override
  public void attachView(SplashView view)
  {
    super.attachView(view);
    FireflyStateBroadcaster.addListener(deviceListener);
    // Allow more time when an automatic reconnect to the last device is possible
    long delay;
    // The delay is 5000 ms only with location permission, Bluetooth enabled and a stored last
    // connection address; otherwise it is 3000 ms.
    if ((getView().canProceed()) && (FireflyScanner.getBluetoothController().isEnabled()) && (!TextUtils.isEmpty(PreferenceUtil.getString(R.string.LAST_CONNECTION_ADDRESS)))) {
      delay = 5000L;
    } else {
      delay = 3000L;
    }
    // The deadline equals the first posted delay, so the first run can take the no-device path.
    proceedTime = (System.currentTimeMillis() + delay);
    handler.postDelayed(proceedRunnable, delay);
    CheckForLatestFirmwareVersionService.start(BaseApplication.getAppContext());
  }
  
  @Override
  public void detachView()
  {
    super.detachView();
    // Unregistering and cancelling here stop the checks from reaching a detached view.
    FireflyStateBroadcaster.removeListener(deviceListener);
    handler.removeCallbacks(proceedRunnable);
  }
  
  /**
   * On the first scan start that has a last connected device, it connects to that device once per
   * presenter.
   */
  private class AutoConnectListener
    implements FireflyScanner.ScanStartListener
  {
    private boolean connectAttempted = false;
    
    private AutoConnectListener() {}
    
    @Override
    public void onScanStarted()
    {
      Firefly device = FireflyScanner.getLastConnectedDevice();
      if ((device != null) && (!connectAttempted))
      {
        Timber.tag("SplashPresenter").d("autoconnect Attempt");
        FireflyManager.connect(device);
        // Example: at t=0 the deadline moves to 15 s and a check is posted for 5 s. That check
        // reposts every 500 ms until the device opens or 15 s pass.
        proceedTime = (System.currentTimeMillis() + 15000L);
        handler.removeCallbacks(proceedRunnable);
        handler.postDelayed(proceedRunnable, 5000L);
        connectAttempted = true;
      }
    }
  }
  
  /**
   * Fired on the deadline and on retries; run defers the check through runWhenReady to
   * LatestVersionRunnable.
   */
  class DelayedProceedRunnable
    implements Runnable
  {
    private DelayedProceedRunnable() {}
    
    SplashPresenter getPresenter()
    {
      return SplashPresenter.this;
    }
    
    @Override
    public void run()
    {
      runWhenReady(new LatestVersionRunnable(this));
    }
  }
  
  private class DeviceListener
    implements FireflyStateBroadcaster.FireflyStateListener
  {
    private DeviceListener() {}
    
    @Override
    public void onOpened(Firefly device)
    {
      // While versions are still being fetched, the device is ignored; FirmwareReceiver re-runs
      // the check when they arrive.
      if (!LatestFirmwareVersionFetcher.isUpdating()) {
        handleVersionInfo(device);
      }
    }
    
    @Override
    public void onClosed(Firefly device, int progress) {}
    
    @Override
    public void onDisconnected(Firefly device) {}
  }
  
  /**
   * Registered in onResume for firmware_latest_versions_received; it re-checks with the connected
   * device.
   */
  private class FirmwareReceiver
    extends BroadcastReceiver
  {
    private FirmwareReceiver() {}
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
      handleVersionInfo(FireflyManager.getConnected());
    }
  }
}
