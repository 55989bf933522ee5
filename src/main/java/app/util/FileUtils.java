/*
 * File helpers that log through Timber under the "Files" tag. computeMd5 streams a file through an
 * MD5 digest and returns lowercase hex. verifyMd5 turns both a failed hash and a mismatch into
 * MD5Exception. writeBytes removes the target first, then writes the whole array.
 */
package app.util;

import app.support.AppUtils;
import app.exceptions.MD5Exception;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class FileUtils {
    private static final int BUFFER_SIZE = 8192;

    /**
     * Returns null when MD5 is unavailable or the file cannot be opened, but throws
     * RuntimeException if a read fails partway.
     */
    public static String computeMd5(File file) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Timber.tag("Files").w(e, "Exception while getting digest");
            return null;
        }

        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Timber.tag("Files").w(e, "Exception while getting FileInputStream");
            return null;
        }

        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = fis.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }

            byte[] digest = md.digest();
            BigInteger bigInt = new BigInteger(1, digest);
            // Signum 1 reads the digest as unsigned, and BigInteger drops leading zero bytes; %32s
            // pads back to 32 chars and the spaces become zeros, so a digest starting 0x0a prints
            // as "0a", not "a".
            return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            Timber.tag("Files").e(e, "Error while processing file for MD5");
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            // Runs on every exit, including the rethrown read error, so the stream is always
            // closed.
            AppUtils.closeQuietly(fis);
        }
    }

    public static void deleteFile(File file) {
        // delete returns false when nothing was removed, including a missing file; that result is
        // only logged, never thrown.
        boolean deleted = file.delete();
        Timber.tag("Files").d("file (" + file.getAbsolutePath() + ") deleted == " + deleted);
    }

    public static void writeBytes(byte[] bytes, File output) throws IOException {
        FileOutputStream fos = null;

        // Old content is gone even if opening or writing the new file then fails.
        deleteFile(output);
        try {
            fos = new FileOutputStream(output);
            fos.write(bytes, 0, bytes.length);
        } finally {
            AppUtils.closeQuietly(fos);
        }
    }

    public static void verifyMd5(File incomingFile, String expectMd5) throws MD5Exception {
        String calcMd5 = FileUtils.computeMd5(incomingFile);
        if (calcMd5 == null) {
            throw new MD5Exception("md5 == null");
        }

        // The comparison is exact and case-sensitive, so expectMd5 must be 32 lowercase hex chars;
        // a null expectMd5 always mismatches.
        if (!calcMd5.equals(expectMd5)) {
            throw new MD5Exception("md5 mismatch exp:" + expectMd5 + " calc:" + calcMd5);
        }

    }


}
