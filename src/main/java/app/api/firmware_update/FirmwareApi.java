package app.api.firmware_update;

import android.net.Uri;

import app.exceptions.BadResponseException;
import app.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import thefirefly.android.prod.R;

/**
 * The vendor's firmware API: the latest version of a major version with its file's MD5, and the
 * firmware files. Calls block, so they run off the main thread. The base address is the
 * FIRMWARE_API_BASE_URL setting.
 */
public class FirmwareApi {

    public static FirmwareInfo getLatestFirmware(int majorVersion) throws IOException, BadResponseException {
        // The base URL is joined as is, so it must end with "/".
        byte[] body = get(PreferenceUtil.getString(R.string.FIRMWARE_API_BASE_URL) + "firmware/latest?major=" + majorVersion);
        try {
            JSONObject json = new JSONObject(new String(body, "UTF-8"));
            return new FirmwareInfo(json.getString("version"), json.getString("md5"));
        } catch (JSONException e) {
            throw new BadResponseException("Bad latest firmware answer: " + e.getMessage());
        }
    }

    /**
     * The encrypted file of the latest firmware of the major version.
     */
    public static byte[] downloadFirmware(int majorVersion) throws IOException, BadResponseException {
        return get(PreferenceUtil.getString(R.string.FIRMWARE_API_BASE_URL) + "firmware/file?major=" + majorVersion);
    }

    /**
     * The encrypted firmware file at a link's address, asked for the device's major version.
     */
    public static byte[] downloadFirmware(int majorVersion, String url) throws IOException, BadResponseException {
        // The major parameter is appended, so a query already in the link is kept.
        return get(Uri.parse(url).buildUpon().appendQueryParameter("major", String.valueOf(majorVersion)).build().toString());
    }

    private static byte[] get(String address) throws IOException, BadResponseException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            int status = connection.getResponseCode();
            // Only 200 is accepted. Any other status, redirects included, throws with the status
            // and the address.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new BadResponseException("HTTP " + status + " for " + address);
            }
            InputStream in = connection.getInputStream();
            try {
                // The whole file is held in memory.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
