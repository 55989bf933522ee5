/*
 * Shows a device's name and switches between a read-only label and an editable field. The serial
 * arrives through the fragment arguments and reaches a DeviceNamePresenter in onCreate; the
 * presenter loads the name off the calling thread and calls back showDeviceName. The edit and done
 * buttons drive the presenter, which calls showEditMode and, after a save, showDisplayMode. The
 * view fields are filled by the binder during onCreateView, so the view methods need onCreateView
 * to have run first.
 */
package app.ui.device_name;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ViewInjector;
import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

public class DeviceNameFragment extends NavigableFragment implements DeviceNameView {
    @Bind(R.id.device_name) TextView deviceNameTextView;
    @Bind(R.id.device_edit_name) EditText deviceNameEditText;
    @Bind(R.id.device_name_edit_button) Button editButton;
    @Bind(R.id.device_name_done_button) Button doneButton;
    /**
     * Created with the fragment, so onCreate can give it the serial before any view exists;
     * controller() returns this same instance.
     */
    private DeviceNamePresenter presenter = new DeviceNamePresenter();
    private ViewGroup rootView;

    /**
     * Builds the fragment with the serial stored under "device_serial_number", the key onCreate reads
     * back.
     */
    public static DeviceNameFragment newInstance(String deviceSerial) {
        Bundle arguments = new Bundle();
        arguments.putString("device_serial_number", deviceSerial);
        DeviceNameFragment instance = new DeviceNameFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override protected ViewPresenter controller() {
        return presenter;
    }

    @Override protected String logTag() {
        return DeviceNameFragment.class.getSimpleName();
    }

    // Inflates the layout and binds its views.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_device_name_layout, container, false);
        ViewInjector.applyTypeface(view);
        // Kept so onResume() can pass the root to setTitle and so the view can be bound after injection.
        rootView = (ViewGroup) view;
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    // Hands the serial number from the arguments to the presenter.
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments written by newInstance; a missing key yields a null serial.
        presenter.setDeviceSerial(getArguments().getString("device_serial_number"));
    }

    @Override public void showDeviceName(String deviceName) {
        // Both views get the name, so entering edit mode starts from the current value.
        deviceNameTextView.setText(deviceName);
        deviceNameEditText.setText(deviceName);
    }

    // Sets up the activity's heading for this screen.
    @Override public void onResume() {
        super.onResume();
        AppActivity activity = AppActivity.fromContext(getActivity());
        activity.setHeadingVisible(true);
        activity.setTitle(rootView, R.string.device_name__title);
    }

    @Override public void showEditMode() {
        deviceNameTextView.setVisibility(View.GONE);
        deviceNameEditText.setVisibility(View.VISIBLE);
        deviceNameEditText.requestFocus();
        // The input method service comes from requireActivity() here but from getActivity() in showDisplayMode.
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(deviceNameEditText, InputMethodManager.SHOW_IMPLICIT);
        editButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.device_name_done_button)
    public void onDoneButtonClick() {
        presenter.saveDeviceName();
    }

    @OnClick(R.id.device_name_edit_button)
    public void onEditButtonClick() {
        presenter.enterEditMode();
    }

    @Override public String getDeviceName() {
        // Reads the edit field rather than the label, so the typed, unsaved text is what
        // saveDeviceName sends.
        return deviceNameEditText.getText().toString();
    }

    @Override public void showDisplayMode() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the root view, which stays shown while the edit field is about to
        // be hidden.
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        deviceNameEditText.setVisibility(View.GONE);
        deviceNameTextView.setVisibility(View.VISIBLE);
        // The buttons mirror the fields: done shows only while editing, edit only while
        // displaying.
        doneButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
    }
}
