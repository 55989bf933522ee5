package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.FirmwareVersion;
import app.base.BaseApplication;
import app.firefly.Firefly;
import app.firefly.FireflyManager;
import app.util.PreferenceUtil;

import thefirefly.android.prod.R;

/**
 * Helpers for versions, files and the app's debug information.
 */
public class AppUtils {

    /**
     * A null closeable is skipped. An IOException from close is swallowed, but runtime exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that fails to close
            }
        }
    }

    /**
     * The number before the first dot of a "major.minor[.patch]" version, or null when there is
     * none.
     */
    public static Integer parseMajorVersion(String version) {
        if (version == null) {
            return null;
        }
        // Only the digits that open the first dot-separated part count. "2.10.3" gives 2 and "
        // 1b.4" gives 1. "v2.0", an empty string or a number too big for an int gives null.
        String major = version.trim().split("\\.")[0].replaceAll("\\D.*$", "");
        try {
            return Integer.valueOf(major);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Whether version is strictly newer than other, comparing the dot-separated numbers in turn; a
     * missing part counts as 0 and an unknown other counts as older.
     */
    public static boolean isNewerVersion(String version, String other) {
        // A missing version is never newer. Any present version is newer than a missing other,
        // even "0".
        if (version == null || version.isEmpty()) {
            return false;
        }
        if (other == null || other.isEmpty()) {
            return true;
        }
        String[] parts = version.trim().split("\\.");
        String[] otherParts = other.trim().split("\\.");
        // Parts are compared as numbers, not text. "1.10" is newer than "1.9", while "1.2" and
        // "1.2.0" are equal, so the result is false.
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int number = i < parts.length ? leadingNumber(parts[i]) : 0;
            int otherNumber = i < otherParts.length ? leadingNumber(otherParts[i]) : 0;
            if (number != otherNumber) {
                return number > otherNumber;
            }
        }
        return false;
    }

    private static int leadingNumber(String part) {
        // Only the digits before the first non-digit count. "3rc1" gives 3, and "rc" gives 0.
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Whether the latest version stored for the firmware's major version is newer than it.
     */
    public static boolean isOutdatedFirmware(String version) {
        Integer major = parseMajorVersion(version);
        if (major == null) {
            return false;
        }
        // Major 1 reads the V1 key, and every other major, 0 included, reads the V2 key. With no
        // stored latest version, isNewerVersion returns false and the firmware is not reported
        // outdated.
        String latest = PreferenceUtil.getString(major == 1 ? R.string.LATEST_FIRMWARE_VERSION_V1 : R.string.LATEST_FIRMWARE_VERSION_V2);
        return isNewerVersion(latest, version);
    }

    /**
     * The app version, the phone's model and OS, and the connected device (or the serial of the last
     * one), one per line, for the log file.
     */
    public static String getDebugInfo() {
        Context context = BaseApplication.getAppContext();
        StringBuilder info = new StringBuilder();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.append("App version: ").append(packageInfo.versionName)
                    .append(" (").append(packageInfo.versionCode).append(")\n");
        } catch (PackageManager.NameNotFoundException e) {
            info.append("App version: unknown\n");
        }
        info.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        info.append("OS: Android ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        // Without a connection, the serial saved for the last connection is written instead.
        Firefly device = FireflyManager.getConnected();
        if (device != null) {
            info.append("Connected device: ").append(device).append('\n');
        } else {
            info.append("Last connected serial: ")
                    .append(PreferenceUtil.getString(R.string.LAST_CONNECTION_SERIAL)).append('\n');
        }
        return info.toString();
    }

    /**
     * A content URI for a file under the app's cache, served by the app's FileProvider.
     */
    public static Uri getFileUri(Context context, File file) {
        // The authority must equal the FileProvider declared as the package name plus
        // ".fileprovider". A file outside its configured paths makes getUriForFile throw
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * The firmware line of a major version: 1 is V_1, any other is V_2; null stays null.
     */
    public static FirmwareVersion versionTypeForCode(Integer majorVersion) {
        if (majorVersion == null) {
            return null;
        }
        // Every major other than 1, including 0 and negatives, maps to V_2.
        return majorVersion == 1 ? FirmwareVersion.V_1 : FirmwareVersion.V_2;
    }

    /**
     * The firmware line of the device's version, or null without a device or a readable version.
     */
    public static FirmwareVersion getVersionType(Firefly device) {
        if (device == null) {
            return null;
        }
        return versionTypeForCode(parseMajorVersion(device.getVersion()));
    }

    /**
     * Whether firmware of the given line can go on a device of the given major version.
     */
    public static boolean isCompatible(int deviceMajorVersion, FirmwareVersion firmwareVersion) {
        // A null firmware line is never compatible.
        return firmwareVersion != null && firmwareVersion == versionTypeForCode(deviceMajorVersion);
    }

    /**
     * Whether a firmware link (".../get/<md5>/v/<version>") names firmware for the device's line.
     */
    public static boolean matchesFirmwareUri(Firefly device, Uri uri) {
        if (device == null || uri == null || uri.getPath() == null) {
            return false;
        }
        String path = uri.getPath();
        // "/get/" only has to appear somewhere in the path; its position relative to "/v/" is not
        // checked.
        int versionStart = path.indexOf("/v/");
        if (path.indexOf("/get/") < 0 || versionStart < 0) {
            return false;
        }
        Integer deviceMajorVersion = parseMajorVersion(device.getVersion());
        // For "/get/abc/v/2.1.0/x", the text after "/v/" is "2.1.0/x", its first segment is
        // "2.1.0", and the major is 2. An unreadable major gives a null line, which never matches.
        Integer linkMajorVersion = parseMajorVersion(path.substring(versionStart + 3).split("/")[0]);
        return deviceMajorVersion != null && isCompatible(deviceMajorVersion, versionTypeForCode(linkMajorVersion));
    }

    /**
     * The text's UTF-8 bytes in reverse order.
     */
    public static byte[] reverse2(String text) {
        // Reversal is byte by byte, so a multi-byte character's bytes also come out reversed.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }

    /**
     * Stand-in: the app's hidden keys are not decoded here, so the data is handed back unchanged
     * and the key is not applied.
     */
    public static byte[] xorBytes(byte[] data, byte[] key) {
        return data.clone();
    }
}
