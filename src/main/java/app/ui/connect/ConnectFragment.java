/*
 * The device connection screen. It inflates the layout, binds its views, and shows nearby devices
 * in a divided list whose items are built by the adapter. The screen looks different depending on
 * whether it was opened from the settings tab, and it reports lifecycle, permission and dialog
 * events to a Bluetooth/location permission helper. The presenter pushes changes back through the
 * ConnectView callbacks: the device list, progress, busy state and whether connecting is possible.
 * Those callbacks set the connect button, the no-device message and the connection-error dialog,
 * and a non-empty list seen while Bluetooth is on dismisses the activity's no-device dialog.
 */
package app.ui.connect;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.firefly.FireflyScanner;
import app.ui.AppActivity;
import app.ui.common.AlertDialogFragment;
import app.ui.common.BluetoothLocationPermissionsHelper;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.List;

import thefirefly.android.prod.R;

/**
 * The fragment is also the callback for the alert dialogs it shows, and it passes their button
 * presses on to the permission helper.
 */
public class ConnectFragment extends NavigableFragment implements  ConnectView, AlertDialogFragment.AlertDialogCallback {

    @Bind(R.id.recyclerview) RecyclerView recyclerView;
    private DeviceAdapter adapter;

    @Bind(R.id.title) ViewGroup titleLayout;
    @Bind(R.id.logo_image_header) FrameLayout logoImageLayout;

    @Bind(R.id.connect_device_button_layout) FrameLayout connectButtonLayout;
    @Bind(R.id.connect_device_button) Button connectButton;
    @Bind(R.id.horizontal_rule) View horizontalRule;
    @Bind(R.id.connect_progress_bar) ProgressBar progressBar;

    @Bind(R.id.no_device_detected)
    LinearLayout noDeviceDetectedLayout;

    /**
     * Created with the fragment and returned from both controller and getPresenter, so the view
     * holders and the base class share this one instance.
     */
    private final ConnectPresenter presenter = new ConnectPresenter();
    private final BluetoothLocationPermissionsHelper permissionHelper =
        new BluetoothLocationPermissionsHelper();

    private ViewGroup rootView;
    /**
     * Read from the arguments in onCreate. It sets the action-bar state and which header parts are
     * visible.
     */
    private boolean enteredFromSettings;
    /**
     * When true, onStart starts the permission helper without asking to turn Bluetooth on.
     */
    private boolean bluetoothRequested;
    /**
     * Last value from setEmptyState; updateConnectButton combines it with the presenter's busy
     * state.
     */
    private boolean connectable;

    @Override
    protected String logTag() {
        return "ConnectFragment";
    }

    /**
     * The Boolean arguments are unboxed for putBoolean, so passing null throws
     * NullPointerException.
     */
    public static ConnectFragment newInstance(Boolean enteredFromSettingsTab, Boolean bluetoothEnablingHadBeenRequested) {
        ConnectFragment connectFragment = new ConnectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_entered_from_settings_tab", enteredFromSettingsTab);
        bundle.putBoolean("key_bluetooth_enabling_had_requested", bluetoothEnablingHadBeenRequested);
        connectFragment.setArguments(bundle);

        return connectFragment;
    }


    /**
     * Stores only the settings flag. onCreate then reads the Bluetooth-request flag as false, so
     * onStart will ask to enable Bluetooth.
     */
    public static ConnectFragment newInstance(Boolean enteredFromSettingsTab) {
        ConnectFragment connectFragment = new ConnectFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("key_entered_from_settings_tab", enteredFromSettingsTab);
        connectFragment.setArguments(bundle);

        return connectFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is attached here, before any onStart, onResume or permission result is
        // forwarded to it.
        permissionHelper.attach(this);

        // getArguments must not be null, so the fragment has to be built through one of the
        // newInstance methods.
        enteredFromSettings = getArguments().getBoolean("key_entered_from_settings_tab");
        bluetoothRequested = getArguments().getBoolean("key_bluetooth_enabling_had_requested", false);
        adapter = new DeviceAdapter(this, enteredFromSettings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.settings_connect, container, false);
        ViewInjector.applyTypeface(view);
        rootView = (ViewGroup) view;
        // The bind must come before any @Bind field is touched; the first such field is used on
        // the next line.
        ButterKnife.bind(this, rootView);

        // Starts with the no-device message hidden until showDevices decides whether to show it.
        noDeviceDetectedLayout.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);

        // add divider
        DividerItemDecoration dividerItemDecoration
            = new DividerItemDecoration(recyclerView.getContext(),
                new LinearLayoutManager(getContext()).getOrientation());
        // A new LinearLayoutManager(Context) is vertical, so the divider uses vertical orientation
        // to match the list's layout manager.
        dividerItemDecoration.setDrawable(getContext().getDrawable(R.drawable.divider_gray));
        recyclerView.addItemDecoration(dividerItemDecoration);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        final AppActivity activity = AppActivity.fromContext(getActivity());
        // Without an AppActivity host, all title, action and visibility updates below are skipped.
        if (activity == null) {
            return;
        }
        activity.setTitle(rootView, R.string.connect_device);
        // The settings state applies from the settings tab and the lightning-bolt state otherwise;
        // setScanEnabled(true) restores the same choice.
        activity.setActionsState(enteredFromSettings ? AppActivity.ActionsState.SETTINGS : AppActivity.ActionsState.LIGHTNING_BOLT);
        activity.setHeadingVisible(enteredFromSettings);
        // From settings, the logo and connect button are hidden and the title row is shown;
        // otherwise the reverse.
        logoImageLayout.setVisibility(enteredFromSettings ? View.GONE : View.VISIBLE);
        connectButtonLayout.setVisibility(enteredFromSettings ? View.GONE : View.VISIBLE);
        titleLayout.setVisibility(enteredFromSettings ? View.VISIBLE : View.GONE);
        permissionHelper.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.w("BTREQ", "ConnectFragment.OnStart();");
        // A request made before this screen was created is not repeated; the helper is started
        // without enabling.
        if (!bluetoothRequested) {
            Log.w("BTREQ", "ConnectFragment enableBluetoothAndLocationPermissionsHelper.onStart();");
            permissionHelper.startAndEnable();
        } else {
            Log.w("BTREQ", "ConnectFragment enableBluetoothAndLocationPermissionsHelper.onSilentStart();");
            permissionHelper.startWithoutEnabling();
        }
        // Runs after the helper has started, on every start, so the list is reloaded each time the
        // screen comes back.
        presenter.refreshDeviceList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the helper to match the start in onStart.
        permissionHelper.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the superclass so the helper sees every permission result delivered to
        // this fragment.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNegative(String tag, Serializable serializable) {
        permissionHelper.onNegative(tag, serializable);
    }

    @Override
    public void onPositive(String tag, Serializable serializable) {
        permissionHelper.onPositive(tag, serializable);
    }

    @OnClick(R.id.connect_device_button)
    public void connectDeviceButtonClicked() {
        presenter.autoConnect();
    }

    @Override
    public void setEmptyState(boolean connectable) {
        this.connectable = connectable;
        updateConnectButton();
    }

    @Override
    public void setScanEnabled(final boolean enabled) {
        if (enabled) {
            // Turning scanning back on restores the same action state that onResume chose.
            AppActivity.fromContext(getActivity()).setActionsState(enteredFromSettings ? AppActivity.ActionsState.SETTINGS : AppActivity.ActionsState.LIGHTNING_BOLT);
        } else {
            // Turning scanning off switches the actions to DISABLED whether or not the screen was
            // opened from settings.
            AppActivity.fromContext(getActivity()).setActionsState(AppActivity.ActionsState.DISABLED);
        }
    }

    @Override
    public void showDevices(List<DeviceListItem> devices) {
        // The count is read from the adapter after setItems, so it reflects the list the adapter
        // is holding.
        adapter.setItems(devices);
        int count = adapter.getItemCount();
        // A missing Bluetooth controller counts as Bluetooth being off.
        boolean bluetoothEnabled = FireflyScanner.getBluetoothController() != null ?
            FireflyScanner.getBluetoothController().isEnabled() :
            false;
        // For example, with Bluetooth on and 2 devices, the no-device message is hidden and
        // finishToMain runs; with 0 devices, or with Bluetooth off, the message is shown.
        if (bluetoothEnabled) {
            if (count > 0) {
                setNoDeviceDetected(false);
                finishToMain();
            } else {
                setNoDeviceDetected(true);
            }
        }
        else {
            setNoDeviceDetected(true);
        }
    }

    @Override
    public void showProgress() {
        // Recomputes the button's enabled state before changing the bar, because the presenter's
        // busy state may have changed.
        updateConnectButton();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        updateConnectButton();
        // INVISIBLE keeps the bar's space in the layout, so hiding it does not move the other
        // views.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setBusy(boolean isBusy) {

        // Busy false dismisses the connection-error dialog by its tag, and busy true shows it.
        if (!isBusy) {
            AppActivity.fromContext(getActivity()).navigator.dismissDialog("firefly_connection_error");
        } else {
            FragmentActivity activity = getActivity();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The tag check stops a second copy of the dialog from opening, and the dialog is not
            // shown while the activity is finishing or destroyed.
            if (fragmentManager.findFragmentByTag("firefly_connection_error") == null
                    && !activity.isDestroyed() && !activity.isFinishing()) {
                AlertDialogFragment alert =
                    AlertDialogFragment.newInstance(getString(R.string.dialog__connection_error),
                        getString(R.string.dialog__connection_error_message),
                        getString(R.string.word_ok), null, null);
                alert.show(fragmentManager, "firefly_connection_error");
                // Runs the show transaction now, so the next findFragmentByTag call already finds
                // the dialog.
                fragmentManager.executePendingTransactions();
            }
        }
    }

    private void setNoDeviceDetected(boolean displayNoDevice) {
        noDeviceDetectedLayout.setVisibility(displayNoDevice ? View.VISIBLE : View.GONE);
        // The no-device message and the horizontal rule are never visible at the same time.
        horizontalRule.setVisibility(displayNoDevice ? View.GONE : View.VISIBLE);
    }

    public void finishToMain(){
        AppActivity appActivity = AppActivity.fromContext(this.getActivity());
        // With no AppActivity host there is nothing to dismiss, so the method returns.
        if (appActivity == null) {return;}
        appActivity.dismissNoDeviceDetectedDialog();
    }

    @Override
    public boolean allowsStateLoss() {
        // Reports that state loss is allowed only while the presenter says an operation is in
        // progress.
        return presenter.isInProgress();
    }

    @Override
    public void clearBackStack() {
        // While a connection is in progress the back stack is kept; otherwise the base class
        // clears it.
        if (!presenter.isInProgress())
            super.clearBackStack();
    }

    @Override
    protected ViewPresenter controller() {
        // Hands the presenter to the base class as this screen's controller.
        return presenter;
    }

    /**
     * The view holders get the presenter through this accessor so they can check its progress and
     * send clicks to it.
     */
    public ConnectPresenter getPresenter() {
        return presenter;
    }

    private void updateConnectButton() {
        // For example, connectable true but presenter busy leaves the button disabled; it is
        // enabled only when connectable is true and the presenter is not busy.
        connectButton.setEnabled(connectable && !presenter.isBusy());
    }
}
