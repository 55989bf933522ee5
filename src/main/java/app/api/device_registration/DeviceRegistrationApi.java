/*
 * Calls the device registration endpoints over HTTP, sending and receiving JSON. Each public
 * method builds its request on the AsyncTask thread pool and runs it through request. request
 * opens the connection, writes the body and parses the reply into a Response. The method then
 * posts either the field it wants or the error to the main-thread handler. A network or JSON
 * failure reaches the callback as onError(0, null); this includes a success reply that lacks the
 * expected field.
 */
package app.api.device_registration;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.async.Callback;
import app.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import thefirefly.android.prod.R;

/**
 * The vendor's device registration API. Requests run in the background; every answer reaches its
 * callback on the main thread. The base address is the REGISTRATION_API_BASE_URL setting.
 */
public class DeviceRegistrationApi {

    /**
     * Bound to the main looper, so callbacks run on the main thread whichever pool thread finished
     * the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registers the device; the answer is the session token that the e-mailed link confirms.
     */
    public void register(String email, String country, String postalCode, String birthYear, String gender,
                         String serialNumber, Callback<String> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("email", email);
                body.put("country", country);
                body.put("postalCode", postalCode);
                body.put("birthYear", birthYear);
                body.put("gender", gender);
                body.put("serialNumber", serialNumber);
                Response response = request("POST", "registrations", body);
                if (response.isSuccess()) {
                    // Example: a 201 reply with an empty body becomes an empty JSONObject, so
                    // getString throws and the callback gets onError(0, null).
                    String token = response.json.getString("sessionToken");
                    handler.post(() -> callback.onSuccess(token));
                } else {
                    // Status is the HTTP code outside 200 to 299; the message is the body's
                    // message field, or null.
                    handler.post(() -> callback.onError(response.status, response.message()));
                }
            } catch (IOException | JSONException e) {
                handler.post(() -> callback.onError(0, null));
            }
        });
    }

    /**
     * Asks whether the device with this serial is registered.
     */
    public void checkRegistration(String serialNumber, Callback<Boolean> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                // Uri.encode escapes the serial, so characters such as & or spaces cannot break
                // the query string.
                Response response = request("GET", "registrations/status?serialNumber="
                        + Uri.encode(serialNumber), null);
                if (response.isSuccess()) {
                    boolean registered = response.json.getBoolean("registered");
                    handler.post(() -> callback.onSuccess(registered));
                } else {
                    handler.post(() -> callback.onError(response.status, response.message()));
                }
            } catch (IOException | JSONException e) {
                handler.post(() -> callback.onError(0, null));
            }
        });
    }

    /**
     * Asks whether the link e-mailed for this session token has been confirmed.
     */
    public void confirmRegistrationLink(String sessionToken, Callback<Boolean> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("sessionToken", sessionToken);
                Response response = request("POST", "registrations/confirmation", body);
                if (response.isSuccess()) {
                    boolean confirmed = response.json.getBoolean("confirmed");
                    handler.post(() -> callback.onSuccess(confirmed));
                } else {
                    handler.post(() -> callback.onError(response.status, response.message()));
                }
            } catch (IOException | JSONException e) {
                handler.post(() -> callback.onError(0, null));
            }
        });
    }

    /**
     * Joins the base URL setting and the path by plain concatenation, so the setting needs its
     * trailing slash. Example: a base ending in /v1/ plus the path registrations gives
     * /v1/registrations.
     */
    private static Response request(String method, String path, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                PreferenceUtil.getString(R.string.REGISTRATION_API_BASE_URL) + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            // GET calls pass a null body, so no output stream is opened and no content type is
            // sent.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            // Replies of 400 and above are read from the error stream, which can be null when the
            // server sent no body; that case becomes an empty string.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : readText(in);
            // An empty body becomes an empty JSONObject, so error replies without a body still
            // give a Response. A body that is not JSON throws JSONException to the caller.
            return new Response(status, text.isEmpty() ? new JSONObject() : new JSONObject(text));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes it as UTF-8. The stream is closed
     * even when a read fails.
     */
    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static class Response {
        final int status;
        final JSONObject json;

        Response(int status, JSONObject json) {
            this.status = status;
            this.json = json;
        }

        boolean isSuccess() {
            // Only codes 200 to 299 count as success.
            return status >= 200 && status < 300;
        }

        /**
         * The server's error message, or null when it sent none.
         */
        String message() {
            return json.optString("message", null);
        }
    }
}
