/*
 * Connects DeviceInfoFragment's fields and handlers to the inflated device_info layout when
 * ButterKnife binds the fragment. bind looks up each required view and casts it into its field.
 * Five views also get a listener object that holds this binder and the fragment and calls one
 * fragment method: four for clicks and one for the serial number long press. The updateFirmware
 * and sendAppLog views get listeners only and are never stored in fields. unbind nulls the eleven
 * view fields but takes no listeners off the views.
 */
package app.ui.device_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import thefirefly.android.prod.R;

public class DeviceInfoFragment$$ViewBinder<T extends DeviceInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object source) {
        // findRequiredView fails with the given description if the id is missing from the layout,
        // and castView fails if the view is not of the field's type. Either way, binding stops at
        // the first missing or mismatched view, so layout and fields must change together.
        t.deviceId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deviceId, "field 'deviceId'"), R.id.deviceId, "field 'deviceId'");
        // The one view object both fills the field and receives the listener; the local variable
        // is reused for each field-plus-method pair below.
        View view = (View) finder.findRequiredView(source, R.id.serialNumber, "field 'serialNumber' and method 'serialNumberLongClick'");
        t.serialNumber = (TextView) finder.castView(view, R.id.serialNumber, "field 'serialNumber'");
        // This long-click listener is a plain View.OnLongClickListener, so unlike the plain clicks
        // it gets no debouncing.
        view.setOnLongClickListener(new SerialNumberLongClickListener(this, t));
        t.firmwareVer = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.firmwareVer, "field 'firmwareVer'"), R.id.firmwareVer, "field 'firmwareVer'");
        t.deviceNameText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.device_name_text, "field 'deviceNameText'"), R.id.device_name_text, "field 'deviceNameText'");
        t.registerDeviceDoneText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.register_device_done_text, "field 'registerDeviceDoneText'"), R.id.register_device_done_text, "field 'registerDeviceDoneText'");
        t.registerDeviceArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.register_device_arrow, "field 'registerDeviceArrow'"), R.id.register_device_arrow, "field 'registerDeviceArrow'");
        view = (View) finder.findRequiredView(source, R.id.register_device_layout, "field 'registerDeviceLayout' and method 'registerDeviceClick'");
        t.registerDeviceLayout = (LinearLayout) finder.castView(view, R.id.register_device_layout, "field 'registerDeviceLayout'");
        view.setOnClickListener(new RegisterDeviceClickListener(this, t));
        view = (View) finder.findRequiredView(source, R.id.device_name_layout, "field 'deviceNameLayout' and method 'deviceNameClick'");
        t.deviceNameLayout = (LinearLayout) finder.castView(view, R.id.device_name_layout, "field 'deviceNameLayout'");
        view.setOnClickListener(new DeviceNameClickListener(this, t));
        t.appVer = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.appVer, "field 'appVer'"), R.id.appVer, "field 'appVer'");
        t.deviceNameProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.device_info_device_name_progress, "field 'deviceNameProgress'"), R.id.device_info_device_name_progress, "field 'deviceNameProgress'");
        t.registerProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.device_info_register_progress, "field 'registerProgress'"), R.id.device_info_register_progress, "field 'registerProgress'");
        ((View) finder.findRequiredView(source, R.id.updateFirmware, "method 'updateFirmwareClick'")).setOnClickListener(new UpdateFirmwareClickListener(this, t));
        ((View) finder.findRequiredView(source, R.id.sendAppLog, "method 'sendAppLogClick'")).setOnClickListener(new SendAppLogClickListener(this, t));
    }

    @Override
    public void unbind(T t) {
        // Listeners set in bind stay on the views, keeping references to the fragment for as long
        // as those views exist.
        t.deviceId = null;
        t.serialNumber = null;
        t.firmwareVer = null;
        t.deviceNameText = null;
        t.registerDeviceDoneText = null;
        t.registerDeviceArrow = null;
        t.registerDeviceLayout = null;
        t.deviceNameLayout = null;
        t.appVer = null;
        t.deviceNameProgress = null;
        t.registerProgress = null;
    }
}
