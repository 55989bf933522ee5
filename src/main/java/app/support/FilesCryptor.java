package app.support;

import org.cryptonode.jncryptor.AES256JNCryptorOutputStream;
import org.cryptonode.jncryptor.CryptorException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Encrypts data into a file in the JNCryptor (RNCryptor v3) format, password based.
 */
public class FilesCryptor {

    // The real password is not kept in the source; this placeholder stands in for it.
    private static final String PASSWORD_PLACEHOLDER = "KEY_PLACEHOLDER";

    public static void encryptToFile(final byte[] data, final File output) throws IOException, CryptorException {
        // Opening the stream creates or truncates the output file before any data is written.
        AES256JNCryptorOutputStream os = new AES256JNCryptorOutputStream(new FileOutputStream(output), getPassword().toCharArray());
        try {
            // A null data array throws here, after the file has already been opened.
            os.write(data, 0, data.length);
        } finally {
            // Closing writes the final block and the HMAC, and closes the file stream.
            os.close();
        }
    }

    public static String getPassword() {
        return PASSWORD_PLACEHOLDER;
    }
}
