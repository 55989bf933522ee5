/*
 * Device information screen showing app version, device id, serial number, firmware version,
 * device name and registration state, and passing taps on to DeviceInfoPresenter. The presenter
 * drives the screen through the DeviceInfoView setters, and the fragment turns each call into a
 * text, visibility or clickability change on the views bound in onCreateView. Taps arrive through
 * listeners that the ViewBinder installs, and each listener calls one handler here that forwards
 * to the presenter. onResume switches the activity's actions to SETTINGS and sets the title using
 * the kept root view.
 */
package app.ui.device_info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import app.util.ViewInjector;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import thefirefly.android.prod.R;

public class DeviceInfoFragment extends NavigableFragment implements DeviceInfoView {
    /**
     * One presenter per fragment; the base class gets it through controller(), and the tap
     * handlers below call it directly.
     */
    private final DeviceInfoPresenter presenter = new DeviceInfoPresenter();
    @Bind(R.id.appVer)
    TextView appVer;
    @Bind(R.id.deviceId)
    TextView deviceId;
    @Bind(R.id.device_name_layout)
    LinearLayout deviceNameLayout;
    @Bind(R.id.device_info_device_name_progress)
    ProgressBar deviceNameProgress;
    @Bind(R.id.device_name_text)
    TextView deviceNameText;
    @Bind(R.id.firmwareVer)
    TextView firmwareVer;
    @Bind(R.id.register_device_arrow)
    ImageView registerDeviceArrow;
    @Bind(R.id.register_device_done_text)
    TextView registerDeviceDoneText;
    @Bind(R.id.register_device_layout)
    LinearLayout registerDeviceLayout;
    @Bind(R.id.device_info_register_progress)
    ProgressBar registerProgress;
    private ViewGroup rootView;
    @Bind(R.id.serialNumber)
    TextView serialNumber;

    public static DeviceInfoFragment newInstance() {
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        // An empty Bundle is set, so getArguments() returns non-null for this fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected String logTag() {
        return "DeviceInfoFragment";
    }

    @Override
    protected ViewPresenter controller() {
        return this.presenter;
    }

    /**
     * rootView is kept because onResume() needs it to set the title. The register row starts hidden, and
     * nothing shown here makes it visible again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_info, container, false);
        ViewInjector.applyTypeface(view);
        this.rootView = (ViewGroup) view;
        ButterKnife.bind(this, this.rootView);
        hideRegisterLayout();
        return this.rootView;
    }

    @Override
    public void setAppVersion(String value) {
        this.appVer.setText(value);
    }

    @Override
    public void setDeviceId(String value) {
        this.deviceId.setText(value);
    }

    /**
     * Reached through DeviceNameClickListener; whether the row takes taps is switched by
     * setDeviceNameClickable.
     */
    @OnClick({2131296401})
    public void deviceNameClick() {
        this.presenter.onDeviceNameClick();
    }

    @Override
    public void setDeviceName(String value) {
        this.deviceNameText.setText(value);
    }

    @Override
    public void setDeviceNameLoading(boolean loading) {
        // Example: loading=true shows the spinner and takes the name text out of layout (GONE);
        // loading=false hides the spinner but keeps its space (INVISIBLE) and shows the text.
        this.deviceNameProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        this.deviceNameText.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * The clip label is the app name. requireActivity() needs the fragment attached to a context,
     * otherwise the lookup fails.
     */
    @Override
    public void copyToClipboard(String text) {
        ((ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(getResources().getString(R.string.build_config__app_name), text));
    }

    @Override
    public void setSerialNumber(String value) {
        this.serialNumber.setText(value);
    }

    @Override
    public void setFirmwareVersion(String value) {
        this.firmwareVer.setText(value);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppActivity appActivity = AppActivity.fromContext(getActivity());
        if (appActivity != null) {
            appActivity.setActionsState(AppActivity.ActionsState.SETTINGS);
            appActivity.setTitle(this.rootView, R.string.device_info__title);
        }
    }

    @Override
    public void setDeviceNameClickable(boolean clickable) {
        this.deviceNameLayout.setClickable(clickable);
    }

    @Override
    public void setRegistered(boolean registered) {
        // Registered: arrow gone, done text shown, row not clickable. Not registered: arrow shown,
        // done text gone, row clickable. A later setRegisterClickable call overrides the
        // clickability chosen here, as RegistrationStatusCallback.onError does.
        int arrowVisibility;
        int doneTextVisibility;
        ImageView imageView = this.registerDeviceArrow;
        if (registered) {
            arrowVisibility = View.GONE;
        } else {
            arrowVisibility = View.VISIBLE;
        }
        imageView.setVisibility(arrowVisibility);
        TextView textView = this.registerDeviceDoneText;
        if (registered) {
            doneTextVisibility = View.VISIBLE;
        } else {
            doneTextVisibility = View.GONE;
        }
        textView.setVisibility(doneTextVisibility);
        this.registerDeviceLayout.setClickable(!registered);
    }

    @OnClick({2131296571})
    public void registerDeviceClick() {
        this.presenter.onRegisterClick();
    }

    @OnClick({2131296620})
    public void sendAppLogClick() {
        this.presenter.onSendLogClick();
    }

    @OnLongClick({2131296621})
    public boolean serialNumberLongClick(View v) {
        this.presenter.onSerialNumberLongClick();
        return true;
    }

    @OnClick({2131296697})
    public void updateFirmwareClick() {
        this.presenter.onUpdateFirmwareClick();
    }

    /**
     * Its only caller is onCreateView.
     */
    private void hideRegisterLayout() {
        this.registerDeviceLayout.setVisibility(View.GONE);
    }

    @Override
    public void setRegisterClickable(boolean clickable) {
        // Changes only clickability; the row's visibility stays as onCreateView left it.
        this.registerDeviceLayout.setClickable(clickable);
    }

    @Override
    public void setRegisterLoading(boolean loading) {
        // loading=false makes the done text VISIBLE even for an unregistered device, so callers
        // run setRegistered after this to hide it again, as loadRegistration and
        // RegistrationStatusCallback do.
        this.registerProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        this.registerDeviceDoneText.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
