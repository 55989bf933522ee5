package app.support;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intent that opens an e-mail app with the addresses, subject, body and attachment.
 */
public class EmailIntentBuilder {

    public static Intent build(String[] addresses, String subject, String body, Uri attachment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The "message/rfc822" type steers the chooser toward e-mail apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachment != null) {
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
            // The read grant lets the receiving app open the content URI without its own
            // permission on the provider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }
}
