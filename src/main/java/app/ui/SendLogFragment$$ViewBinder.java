/*
 * Connects the views of the send-log layout to SendLogFragment's fields and attaches its
 * listeners, then clears those fields again. bind looks up each view by id in source, casts it to
 * the field's type and stores it on target. The quoted descriptions name the field, and the
 * handler where there is one, for the finder's error messages. unbind runs after the views are
 * gone, so the fragment keeps no references to them.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import thefirefly.android.prod.R;

public class SendLogFragment$$ViewBinder<T extends SendLogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails when the id is absent, so the layout must contain every one of
        // these six views.
        view = finder.findRequiredView(source, R.id.etLogsCustomerServiceId, "field 'etCustomerServiceId' and method 'onCustomerServiceIdChanged'");
        target.etCustomerServiceId = finder.castView(view, R.id.etLogsCustomerServiceId, "field 'etCustomerServiceId'");
        ((TextView) view).addTextChangedListener(new CustomerServiceIdWatcher(this, target));

        view = finder.findRequiredView(source, R.id.tilLogsCustomerServiceId, "field 'tilCustomerServiceId'");
        target.tilCustomerServiceId = finder.castView(view, R.id.tilLogsCustomerServiceId, "field 'tilCustomerServiceId'");

        view = finder.findRequiredView(source, R.id.llLogsLoadingContainer, "field 'loadingContainer'");
        target.loadingContainer = view;

        view = finder.findRequiredView(source, R.id.etLogsEmailDescription, "field 'etEmailDescription'");
        target.etEmailDescription = finder.castView(view, R.id.etLogsEmailDescription, "field 'etEmailDescription'");

        view = finder.findRequiredView(source, R.id.tvLogsAttached, "field 'tvAttached'");
        target.tvAttached = finder.castView(view, R.id.tvLogsAttached, "field 'tvAttached'");

        view = finder.findRequiredView(source, R.id.btnLogsSend, "field 'btnSend' and method 'sendClick'");
        target.btnSend = finder.castView(view, R.id.btnLogsSend, "field 'btnSend'");
        view.setOnClickListener(new SendClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.etCustomerServiceId = null;
        target.tilCustomerServiceId = null;
        target.loadingContainer = null;
        target.etEmailDescription = null;
        target.tvAttached = null;
        target.btnSend = null;
    }
}
