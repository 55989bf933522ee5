package app.device.update.job;

import android.net.Uri;

import app.api.firmware_update.FirmwareApi;
import app.device.update.FirmwareUpdateCallback;
import app.exceptions.BadResponseException;
import app.exceptions.MD5Exception;
import app.exceptions.UnknownFirmwareVersionException;
import app.support.AppUtils;

import app.base.BaseApplication;
import app.util.FileUtils;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class DownloadFirmwareFromUrlJob extends UpdateJob {
    /**
     * Matches "dev" plus optional digits before the domain, e.g. dev or dev12.
     */
    private static final Pattern DEV_HOST_PATTERN = Pattern.compile("dev(\\d*).vendor.example");

    private final String tag = "DownloadFirmwareFromUrlJob";
    private final Uri uri;
    private File firmwareFile;
    private final String version;

    public DownloadFirmwareFromUrlJob(FirmwareUpdateCallback host, Uri uri, File firmwareFile, String version) {
        super(host);
        this.uri = uri;
        this.firmwareFile = firmwareFile;
        this.version = version;
    }

    @Override
    public void execute(JobCallback callback) {
        // The downloading status (0.1) is posted before any parsing, so it appears even when the
        // link is then rejected.
        BaseApplication.postToMainThread(new DownloadingStatusReporter(this));
        try {
            final String firmwareId = parseFirmwareId(this.uri);
            String downloadUrl = "";
            final String host = uri.getHost();
            if (host.equals("www.vendor.example"))
                downloadUrl = uri.toString().replace("firefly2://", "https://");

            else if (DEV_HOST_PATTERN.matcher(host).matches())
                downloadUrl = uri.toString().replace("firefly2://", "http://");

            // A version whose major part cannot be parsed aborts before any network call.
            final Integer majorVersion = AppUtils.parseMajorVersion(this.version);
            if (majorVersion == null)
                throw new UnknownFirmwareVersionException();

            FileUtils.writeBytes(FirmwareApi.downloadFirmware(majorVersion, downloadUrl), this.firmwareFile);
            FileUtils.verifyMd5(this.firmwareFile, firmwareId);
            callback.onResult(true);
        } catch (IOException | BadResponseException | MD5Exception | UnknownFirmwareVersionException
                 | IndexOutOfBoundsException | NullPointerException e) {
            // A link without a host or without its /get/ and /v/ segments fails the same way.
            Timber.tag("DownloadFirmwareFromUrlJob").d(e, "download firmware failed");
            BaseApplication.postToMainThread(new DownloadErrorReporter(this));
            callback.onResult(false);
        }
    }

    @Override
    public boolean isRunOnBackground() {
        return true;
    }

    private String parseFirmwareId(Uri uri) {
        final String path = uri.getPath();
        final String key = "/get/";
        final String delim = "/v/";
        // 5 is the length of "/get/"; for the path /get/abc123/v/2 the start is 5 and the end is
        // 11, giving abc123.
        final int startIndex = path.indexOf(key) + 5;
        final int endIndex = path.indexOf(delim);
        return path.substring(startIndex, endIndex);
    }
}
