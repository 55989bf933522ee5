/*
 * Lets the user mail log files with a customer service id and a description. onCreate records a
 * device serial, taken from the connected device or the last saved one, and starts a background
 * task that onDestroy cancels. On send, the id is checked, a subject is built from the id and
 * serial, and an e-mail intent carrying attachmentUri is started.
 */
package app.ui;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.PreferenceUtil;
import app.util.ViewInjector;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.support.EmailIntentBuilder;
import app.ui.common.BaseFragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import timber.log.Timber;

import thefirefly.android.prod.R;

/**
 * Fragment to send log files by e-mail with a customer service id and a description.
 */
public class SendLogFragment extends BaseFragment {

    @Bind(R.id.tvLogsAttached)
    TextView tvAttached;

    @Bind(R.id.etLogsEmailDescription)
    EditText etEmailDescription;

    @Bind(R.id.tilLogsCustomerServiceId)
    TextInputLayout tilCustomerServiceId;

    @Bind(R.id.etLogsCustomerServiceId)
    TextInputEditText etCustomerServiceId;

    @Bind(R.id.btnLogsSend)
    Button btnSend;

    @Bind(R.id.llLogsLoadingContainer)
    View loadingContainer;

    /**
     * Set in onCreate, then cancelled and cleared in onDestroy, so it is null once the fragment is
     * destroyed.
     */
    AsyncTask<Void, Void, Uri> prepareTask;

    /**
     * Passed to the e-mail intent as it stands at the moment Send is pressed.
     */
    Uri attachmentUri;

    private ViewGroup rootView;
    private String serial;

    public static SendLogFragment newInstance() {
        return new SendLogFragment();
    }

    @Override
    protected String logTag() {
        return "SendLogFragment";
    }

    private void startLogCollection() {
        // Runs on the shared thread pool rather than the default serial executor, so it does not
        // queue behind other AsyncTasks.
        prepareTask = new PrepareLogFileTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills the pattern with the id first and the serial second. When the serial is null or empty,
     * the not-connected text takes its place, so the id "A12" with no serial gives the pattern
     * filled with "A12" and that text.
     */
    private String buildSubject(String serviceId) {
        String pattern = getString(R.string.send_log__send_log_subject);
        String serial = this.serial;
        if (TextUtils.isEmpty(this.serial)) {
            serial = getString(R.string.send_log__not_connected);
        }
        return String.format(pattern, serviceId, serial);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A connected device's serial wins; otherwise the last serial saved in preferences is
        // used, and buildSubject replaces it if it is null or empty.
        Firefly device = FireflyManager.getConnected();
        if (device != null) {
            Timber.tag("SendLogFragment").d("Device info: " + device);
            serial = device.getSerialOrDefault();
        } else {
            String lastSerial = PreferenceUtil.getString(R.string.LAST_CONNECTION_SERIAL);
            Timber.tag("SendLogFragment").d("Last connected serial: " + lastSerial);
            serial = lastSerial;
        }

        startLogCollection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (prepareTask != null) {
            // Passing true lets the task's thread be interrupted if the task is already running.
            prepareTask.cancel(true);
            prepareTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.setActionsState(AppActivity.ActionsState.SETTINGS);
            activity.setTitle(rootView, R.string.send_log__title);
        }
    }

    @OnTextChanged(R.id.etLogsCustomerServiceId)
    public void onCustomerServiceIdChanged(CharSequence s) {
        // Any edit clears the empty-field error that sendClick sets.
        tilCustomerServiceId.setError(null);
    }

    @OnClick(R.id.btnLogsSend)
    public void sendClick() {
        // The id is trimmed, so whitespace alone counts as empty and shows the error instead of
        // sending. The description is not trimmed, and only a truly empty one is replaced by the
        // default body.
        String customerServiceId = etCustomerServiceId.getText().toString().trim();
        if (TextUtils.isEmpty(customerServiceId)) {
            tilCustomerServiceId.setError(getString(R.string.send_log__field_should_not_be_empty));
        } else {
            String descriptionText = etEmailDescription.getText().toString();
            String bodyText = TextUtils.isEmpty(descriptionText)
                    ? getString(R.string.send_log__please_find_logs_attached)
                    : descriptionText;
            sendEmail(customerServiceId, bodyText);
            Timber.tag("SendLogFragment").i("Logs sent for serviceID " + customerServiceId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.settings_send_log, container, false);
        ViewInjector.applyTypeface(viewGroup);

        rootView = viewGroup;
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    private void sendEmail(String customerServiceId, String body) {
        // Both fixed addresses are passed together as one recipient array.
        final String toAddress = "info@vendor.example";

        final String ccAddress = "support@devstudio.example";
        final String subject = buildSubject(customerServiceId);

        startActivity(EmailIntentBuilder.build(new String[]{toAddress, ccAddress}, subject, body, attachmentUri));
    }
}
