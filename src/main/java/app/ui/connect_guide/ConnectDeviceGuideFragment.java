/*
 * Connect guide screen that hosts a single connect button and keeps Bluetooth and location
 * permission handling running through a BluetoothLocationPermissionsHelper while the fragment is
 * alive. The fragment does little itself: it forwards lifecycle steps, alert dialog answers and
 * permission results to that helper, which is attached in onCreate. Reacting to device scans is
 * left to ConnectDeviceGuidePresenter, which reaches the NavigableFragment base through
 * controller(). onResume also reconfigures the host AppActivity by hiding the heading and
 * switching actions to LIGHTNING_BOLT.
 */
package app.ui.connect_guide;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ui.AppActivity;
import app.ui.common.AlertDialogFragment;
import app.ui.common.BluetoothLocationPermissionsHelper;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.Arrays;

import thefirefly.android.prod.R;

public class ConnectDeviceGuideFragment extends NavigableFragment implements ConnectDeviceGuideView, AlertDialogFragment.AlertDialogCallback {
    /**
     * Created together with the fragment, so each fragment instance has its own presenter; it is
     * only handed out through controller().
     */
    private final ConnectDeviceGuidePresenter presenter = new ConnectDeviceGuidePresenter();
    /**
     * attach(this) runs in onCreate, which the fragment lifecycle calls before onStart, onResume
     * or any permission result reaches the forwarding methods below.
     */
    private final BluetoothLocationPermissionsHelper permissionHelper = new BluetoothLocationPermissionsHelper();
    /**
     * Set by the ViewBinder during onCreateView and set back to null by the binder's unbind.
     */
    @Bind(R.id.connect_guide_connect_button)
    Button connectButton;

    /**
     * No arguments Bundle is set here, unlike DeviceInfoFragment.newInstance, so getArguments()
     * stays null for this fragment.
     */
    public static ConnectDeviceGuideFragment newInstance() {
        return new ConnectDeviceGuideFragment();
    }

    @Override
    protected String logTag() {
        return "ConnectDeviceGuideFragment";
    }

    @Override
    protected ViewPresenter controller() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.settings_connect_guide_fragment, container, false);
        ViewInjector.applyTypeface(view);
        // Binding must come after inflation; it fails if the inflated tree has no connect button
        // id.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onPositive(String tag, Serializable state) {
        // tag and state are passed on unchanged, and the negative answer below takes the same
        // route.
        permissionHelper.onPositive(tag, state);
    }

    @Override
    public void onNegative(String tag, Serializable state) {
        permissionHelper.onNegative(tag, state);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Lines under the BTREQ tag also come from onStart, onStop, onPause and the permission
        // result, giving a trace of the helper's call order.
        Log.w("BTREQ", "ConnectDeviceGuideFragment enableBluetoothAndLocationPermissionsHelper.onCreate(" + toString() + ");");
        permissionHelper.attach(this);
    }

    /**
     * Reverses the pageIndex increment made in onResume(). The two must stay paired or the activity's
     * page count drifts.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.w("BTREQ", "....onPause(" + this.toString() + ");");
        AppActivity appActivity = AppActivity.fromContext(getActivity());
        if (appActivity != null) {
            appActivity.pageIndex--;
        }
    }

    /**
     * Hides the heading and shows the lightning-bolt actions on every resume. pageIndex is
     * incremented here and decremented in onPause().
     */
    @Override
    public void onResume() {
        super.onResume();
        AppActivity appActivity = AppActivity.fromContext(getActivity());
        if (appActivity != null) {
            // Example: a pageIndex of 2 before this screen resumes becomes 3 while it is visible,
            // then 2 again after onPause.
            appActivity.setHeadingVisible(false);
            appActivity.setActionsState(AppActivity.ActionsState.LIGHTNING_BOLT);
            appActivity.pageIndex++;
        }
        // Outside the null check, so the helper resumes even when no AppActivity is found.
        this.permissionHelper.onResume();
    }

    /**
     * The progress overlay is deliberately not shown on this screen.
     */
    @Override
    public void showProgress() {
    }

    /**
     * On start, the helper checks permissions and turns Bluetooth on. stop() in onStop() undoes this.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.w("BTREQ", "...onStart(" + toString() + ");");
        this.permissionHelper.startAndEnable();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.w("BTREQ", "....onStop(" + toString() + ");");
        this.permissionHelper.stop();
    }

    /**
     * Left empty like showProgress, so the view contract is met without any on-screen change.
     */
    @Override
    public void hideProgress() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.w("BTREQ", "....onRequestPermissionsResult(),\npermissions:" + Arrays.toString(permissions)
                + "\ngrantResults: " + Arrays.toString(grantResults));
        // Arrays go through unchanged; grantResults lines up index by index with permissions, as
        // the platform delivers them.
        this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
