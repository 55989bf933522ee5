/*
 * Decrypts an encrypted firmware file into a plain one, using the JNCryptor AES-256 stream format
 * and a password assembled at run time. decryptFile reads the whole decrypted content into memory
 * in 8 KB chunks and then writes it to the output in one call. The output file is therefore only
 * opened once the entire input has been decrypted.
 */
package app.device.update;

import app.support.AppUtils;

import app.util.FileUtils;

import org.cryptonode.jncryptor.AES256JNCryptorInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FirmwareFileDecryptor {
    /**
     * Exceptions from reading or writing propagate to the caller, after the finally block has run.
     */
    public static void decryptFile(final File input, final File output) throws IOException {
        // Deleting the old output first means a failed decryption leaves no stale file behind.
        FileUtils.deleteFile(output);

        AES256JNCryptorInputStream jn = null;
        ByteArrayOutputStream bs = null;
        FileOutputStream os = null;

        try {
            jn = new AES256JNCryptorInputStream(new FileInputStream(input), getPassword().toCharArray());
            bs = new ByteArrayOutputStream();

            final byte[] buff = new byte[8192];
            int len;
            while ((len = jn.read(buff, 0, buff.length)) != -1) {
                bs.write(buff, 0, len);
            }

            os = new FileOutputStream(output);
            os.write(bs.toByteArray());
        } finally {
            AppUtils.closeQuietly(jn);
            AppUtils.closeQuietly(bs);
            AppUtils.closeQuietly(os);
        }
    }

    private static final byte[] KEY_BYTES = new byte[]{0x00, 0x00, 0x00, 0x00};

    // The password is the stored bytes XOR-ed with a key derived from a fixed string.
    public static String getPassword() {
        final byte[] encodedText = KEY_BYTES;

        try {
            final byte[] key = AppUtils.reverse2("KEY_PLACEHOLDER");
            final byte[] decodedPassBytes = AppUtils.xorBytes(encodedText, key);

            return new String(decodedPassBytes, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            return null;
        }
    }

}
