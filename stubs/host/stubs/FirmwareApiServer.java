// Stands in for the vendor web API's firmware part (not reachable here): a loopback HTTP server that
// answers the latest firmware version of a major version with the MD5 of its file, serves the file,
// and serves the file a firmware link names (".../get/<md5>/v/<version>"). Each file is the firmware
// encrypted with the password of the app's decryptor, so the app's real decryption runs on it.
// Point the app at baseUrl() through the FIRMWARE_API_BASE_URL setting; links use the dev host
// form (http), which useAsHttpProxy() brings here through the JVM's proxy properties.
// dfuPackage(version) makes a plain file of the kind the DFU library takes for V2 firmware.
package stubs;

import app.device.update.FirmwareFileDecryptor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cryptonode.jncryptor.AES256JNCryptorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FirmwareApiServer {

    /** The latest firmware of one major version, as served. */
    public static class Firmware {
        public final String version;
        public final byte[] encrypted;
        public String md5;

        Firmware(String version, byte[] encrypted) {
            this.version = version;
            this.encrypted = encrypted;
            this.md5 = md5(encrypted);
        }
    }

    private static final ObjectMapper mapper = new ObjectMapper();

    private final Map<Integer, Firmware> latest = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    /** Starts listening on the loopback interface, on a free port. */
    public synchronized FirmwareApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base address for the app's FIRMWARE_API_BASE_URL setting. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/api/";
    }

    /**
     * Sends this JVM's plain-http requests to other hosts (the links' dev host) through this server,
     * as a proxy would; loopback addresses still go direct.
     */
    public void useAsHttpProxy() {
        // A real proxy would forward to the named host; this server answers proxied requests
        // itself, by path only, whatever the host.
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public static void clearHttpProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Makes this the latest firmware of the major version: the plain file is encrypted with the
     * app's firmware password and the MD5 of the encrypted file is answered with its version.
     */
    public synchronized Firmware setFirmware(int majorVersion, String version, byte[] plainFile) throws IOException {
        Firmware firmware = new Firmware(version, encrypt(plainFile, FirmwareFileDecryptor.getPassword()));
        latest.put(majorVersion, firmware);
        return firmware;
    }

    /** Answers this MD5 for the major version's file from now on (a wrong one for a mismatch). */
    public synchronized void setMd5(int majorVersion, String md5) {
        latest.get(majorVersion).md5 = md5;
    }

    /** Forgets the major version: its version and file are answered with 404. */
    public synchronized void removeFirmware(int majorVersion) {
        latest.remove(majorVersion);
    }

    /**
     * A DFU package (zip) whose application image names the version, e.g. "Firefly firmware 2.1",
     * padded to whole words as the DFU library requires.
     */
    public static byte[] dfuPackage(String version) throws IOException {
        StringBuilder text = new StringBuilder("Firefly firmware " + version);
        while (text.length() % 4 != 0) {
            text.append(' ');
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("application.bin"));
            zip.write(text.toString().getBytes(StandardCharsets.US_ASCII));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The link that names the major version's file, in the dev host form. */
    public synchronized String linkFor(int majorVersion) {
        Firmware firmware = latest.get(majorVersion);
        return "firefly2://dev.vendor.example/firmware/get/" + md5(firmware.encrypted) + "/v/" + firmware.version;
    }

    /** The request targets received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            Integer major = majorOf(query);
            synchronized (this) {
                requests.add(exchange.getRequestURI().toString());
            }
            if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, "application/json", error("Method not allowed."));
            } else if (path.equals("/api/firmware/latest")) {
                Firmware firmware = find(major);
                if (firmware == null) {
                    send(exchange, 404, "application/json", error("No firmware."));
                } else {
                    ObjectNode json = mapper.createObjectNode().put("version", firmware.version).put("md5", firmware.md5);
                    send(exchange, 200, "application/json", mapper.writeValueAsBytes(json));
                }
            } else if (path.equals("/api/firmware/file")) {
                Firmware firmware = find(major);
                if (firmware == null) {
                    send(exchange, 404, "application/json", error("No firmware."));
                } else {
                    send(exchange, 200, "application/octet-stream", firmware.encrypted);
                }
            } else if (path.contains("/get/") && path.contains("/v/")) {
                String md5 = path.substring(path.indexOf("/get/") + 5, path.indexOf("/v/"));
                Firmware firmware = findByMd5(md5);
                if (firmware == null) {
                    send(exchange, 404, "application/json", error("No such firmware."));
                } else {
                    send(exchange, 200, "application/octet-stream", firmware.encrypted);
                }
            } else {
                send(exchange, 404, "application/json", error("Not found."));
            }
        } catch (Exception e) {
            send(exchange, 400, "application/json", error("Bad request."));
        } finally {
            exchange.close();
        }
    }

    private synchronized Firmware find(Integer major) {
        return major == null ? null : latest.get(major);
    }

    private synchronized Firmware findByMd5(String md5) {
        for (Firmware firmware : latest.values()) {
            if (md5(firmware.encrypted).equals(md5)) {
                return firmware;
            }
        }
        return null;
    }

    private static Integer majorOf(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("major=")) {
                    return Integer.valueOf(pair.substring(6));
                }
            }
        }
        return null;
    }

    private static byte[] encrypt(byte[] plain, String password) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream out = new AES256JNCryptorOutputStream(bytes, password.toCharArray())) {
            out.write(plain);
        } catch (Exception e) {
            throw new IOException("Encryption failed", e);
        }
        return bytes.toByteArray();
    }

    /** 32 lowercase hex digits, as the app computes them. */
    public static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%32s", new BigInteger(1, digest).toString(16)).replace(' ', '0');
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] error(String message) throws IOException {
        return mapper.writeValueAsBytes(mapper.createObjectNode().put("message", message));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
