/*
 * Walks from the app's start to the send-log screen and checks the mail it starts: the customer
 * service id field rejects a blank value, an empty description gets a default text, and the
 * address list, subject and attachment are as expected. The attachment is read back through the
 * content resolver and decrypted with AES256JNCryptor using FilesCryptor's password. The decrypted
 * text must hold the app version and the logged device info.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.support.FilesCryptor;
import app.ui.AppActivity;
import app.ui.SendLogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.io.ByteStreams;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Launcher;
import stubs.StandIns;
import thefirefly.android.prod.R;

/**
 * Send logs, reached from the start: connect the Firefly, then settings, device info, send app log.
 */
@RunWith(RobolectricTestRunner.class)
public class SendLogTest {

    @After
    public void stop() {
        StandIns.stop();
    }

    /**
     * The app runs six seconds before connecting and three after it, so the link is up and the
     * registration prompt is showing. Then each menu step gets half a second.
     */
    private AppActivity openSendLogs() throws Exception {
        StandIns.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Launcher.run(6);
        Launcher.step(activity, "tap:connect_device_button");
        Launcher.run(3);
        for (String step : new String[]{"tap:registration_prompt_later_button", "tap:settings",
                "tap:device_info", "tap:sendAppLog"}) {
            Launcher.step(activity, step);
            Launcher.run(0.5);
        }
        assertTrue(activity.navigator.getCurrentFragment() instanceof SendLogFragment);
        // The log file is prepared in the background: 10 s at most.
        for (int i = 0; i < 100 && !attached(); i++) {
            Launcher.run(0.1);
        }
        return activity;
    }

    /** One scenario: the device layer's statics would carry a connection into a second test. */
    @Test
    public void sendChecksTheIdThenMailsTheEncryptedLogFileWithTheIdAndTheSerial() throws Exception {
        AppActivity activity = openSendLogs();
        // The wait in openSendLogs ends quietly after 10 s, so the attachment line is asserted
        // here.
        assertTrue(attached());
        TextInputLayout idLayout = (TextInputLayout) Launcher.find(activity, "tilLogsCustomerServiceId");

        // An id of spaces counts as empty: the field shows its error and no mail is started.
        Launcher.step(activity, "type:etLogsCustomerServiceId:   ");
        send(activity);
        assertEquals(activity.getString(R.string.send_log__field_should_not_be_empty), idLayout.getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Typing a valid id clears the error at once, without sending.
        Launcher.step(activity, "type:etLogsCustomerServiceId:CS-42");
        assertNull(idLayout.getError());

        // With no description the mail text falls back to send_log__please_find_logs_attached.
        // That mail is popped here, so the next intent read is the third send's.
        send(activity);
        assertEquals(activity.getString(R.string.send_log__please_find_logs_attached),
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        Launcher.step(activity, "type:etLogsEmailDescription:It stopped heating.");
        send(activity);

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@vendor.example", "support@devstudio.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is formatted with the typed id and the connected device's serial number.
        assertEquals(activity.getString(R.string.send_log__send_log_subject, "CS-42", "SN0A1B"),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It stopped heating.", mail.getStringExtra(Intent.EXTRA_TEXT));

        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attachment.getScheme());
        // Left open: closing a ParcelFileDescriptor in Robolectric needs java.io opened to it.
        InputStream in = activity.getContentResolver().openInputStream(attachment);
        // The content URI's stream is read whole before decrypting, and decoded as UTF-8.
        byte[] encrypted = ByteStreams.toByteArray(in);
        String text = new String(new AES256JNCryptor().decryptData(encrypted,
                FilesCryptor.getPassword().toCharArray()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("App version"));
        assertTrue(text, text.contains("/SendLogFragment: Device info: "));
    }

    private static boolean attached() {
        // The attachment line reads "Attached: firefly-" followed by digits and ".logs".
        return Launcher.visibleTexts().stream().anyMatch(t -> t.matches("Attached: firefly-\\d+\\.logs"));
    }

    private static void send(AppActivity activity) throws Exception {
        Launcher.step(activity, "tap:btnLogsSend");
        Launcher.run(0.2);
    }
}
