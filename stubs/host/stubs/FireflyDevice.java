// Stands in for a Firefly device (none is at hand here), on Robolectric's BLE shadows: it advertises
// the UART service under its name (such as FF2-0A1B) to every running scan, accepts a GATT
// connection (the link comes up after 0.7 s), offers UART TX and RX, answers each command from its
// own state in the byte layout that app.firefly.FireflyStatus describes, changes that state on the
// set commands, can drop the connection, and can reboot into its bootloader (after a soft reset, or
// when told), which advertises the OTA service at the next address (the last byte one higher) and
// takes a legacy Nordic DFU: once the image is sent and activated, the device comes back at its own
// address advertising UART, on the version that the image names ("... 2.1").
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class FireflyDevice {

    public static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART_TX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART_RX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    /** Command codes, as the app sends them. */
    public static final int SET_RTC = 0, SET_POWER = 1, SET_PROFILE = 2, SET_ACTIVATION_METHOD = 3,
            SET_DEVICE_LOCK = 4, SET_LED_BRIGHTNESS = 5, GET_DEVICE_INFO = 6, GET_DEVICE_SETTING = 7,
            SET_CAL_DATA = 8, DEVICE_AUTHENTICATION = 10, WRITE_SYSTEM_CONFIG = 11, SET_SYSTEM_CMD = 15;
    /** Status of a link the device ended (GATT_CONN_TERMINATE_PEER_USER). */
    public static final int PEER_TERMINATED = 19;

    private static final long ADVERTISING_INTERVAL_MS = 500;
    /** Time a link takes to come up, as over the air. */
    private static final long LINK_UP_MS = 700;

    // The device's state; tests may read and change it.
    public String name;
    public String otaName;
    public final String address;
    /** Where the bootloader advertises: the address with its last byte one higher (FF wraps to 00). */
    public final String otaAddress;
    public String serialNumber;
    public String deviceId = "FF2";
    public int versionMajor = 2;
    public int versionMinor = 0;
    public int batteryLevel = 4;
    public int batteryReading = 90;
    public int powerLevel = 2;
    public int activationMethod = 0;
    public int coilValue = 100;
    public int profileCode = 3;
    /** The heating profiles, each {code, degrees Fahrenheit}. */
    public final List<int[]> profiles = new ArrayList<>(Arrays.asList(
            new int[]{1, 340}, new int[]{2, 370}, new int[]{3, 400}, new int[]{4, 430}, new int[]{5, 460}));
    /** While false the device takes commands but answers none. */
    public boolean answering = true;
    /** While false a soft reset goes unanswered and the device stays in its application. */
    public boolean entersBootloader = true;
    /** While false the device does not come back after a DFU: it restarts and stays silent. */
    public boolean restartsAfterUpdate = true;
    /** Every command received, as written to TX. */
    public final List<byte[]> received = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final BluetoothDevice otaDevice;
    private final Runnable advertiseTask = this::advertiseOnce;
    private boolean advertising;
    private boolean otaMode;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic rx;
    private boolean notifying;
    // The bootloader's side of the DFU.
    private boolean awaitingImageSize;
    private int imageSize;
    private int packetsPerReceipt;
    private int packets;
    private ByteArrayOutputStream image = new ByteArrayOutputStream();

    /**
     * A device with this advertised name and address (e.g. "FF2-0A1B", "C0:FF:EE:00:0A:1B"). Its
     * OTA name is the name with "FF2-" turned into "FF-OTA-", advertised at the OTA address.
     */
    public FireflyDevice(String name, String address, String serialNumber) {
        this.name = name;
        this.otaName = name.replaceFirst("^FF2?-", "FF-OTA-");
        this.address = address;
        this.serialNumber = serialNumber;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(newGatt -> onNewGattConnection(newGatt, false));
        int last = Integer.parseInt(address.substring(address.length() - 2), 16);
        this.otaAddress = address.substring(0, address.length() - 2)
                + String.format("%02X", (last + 1) % 256);
        this.otaDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(otaAddress);
        shadowOf(otaDevice).setName(otaName);
        shadowOf(otaDevice).setGattConnectionInterceptor(newGatt -> onNewGattConnection(newGatt, true));
    }

    public BluetoothDevice bluetoothDevice() {
        return device;
    }

    /** Starts advertising: every running scan hears the device twice a second. */
    public FireflyDevice advertise() {
        advertising = true;
        handler.removeCallbacks(advertiseTask);
        handler.post(advertiseTask);
        return this;
    }

    public void stopAdvertising() {
        advertising = false;
        handler.removeCallbacks(advertiseTask);
    }

    /** Advertises OTA at the OTA address (as a device rebooted into its bootloader) or UART again. */
    public void setOtaMode(boolean otaMode) {
        this.otaMode = otaMode;
    }

    public boolean isOtaMode() {
        return otaMode;
    }

    public boolean isConnected() {
        return gatt != null;
    }

    /** Drops the connection from the device's side, with this GATT status. */
    public void drop(int status) {
        BluetoothGatt connected = gatt;
        if (connected != null) {
            gatt = null;
            appCallback.onConnectionStateChange(connected, status, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    public void drop() {
        drop(PEER_TERMINATED);
    }

    /** Sends the status unasked, as the device does when it changes on its own. */
    public void pushInfo() {
        notifyApp(info());
    }

    public void pushSettings() {
        notifyApp(settings(GET_DEVICE_SETTING));
    }

    private void advertiseOnce() {
        if (!advertising) {
            return;
        }
        // The signal strength is fixed at -50 dBm, where a real advertisement's varies with
        // distance.
        ScanResult result = new ScanResult(otaMode ? otaDevice : device,
                ScanRecord.parseFromBytes(advertisement()), -50,
                SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            // Android hands a scan only results that pass its filters; here every running scan's
            // callback gets each advertisement, whatever its filters and settings.
            for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        handler.postDelayed(advertiseTask, ADVERTISING_INTERVAL_MS);
    }

    /** Flags, the complete list of 128-bit service UUIDs (one), and the complete local name. */
    private byte[] advertisement() {
        byte[] nameBytes = (otaMode ? otaName : name).getBytes(StandardCharsets.US_ASCII);
        ByteBuffer uuid = ByteBuffer.allocate(16);
        UUID service = otaMode ? OTA : UART;
        uuid.putLong(service.getMostSignificantBits()).putLong(service.getLeastSignificantBits());
        byte[] uuidBytes = uuid.array();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A legacy BLE advertisement holds at most 31 bytes; this record is 23 bytes plus the name
        // (34 for FF-OTA-0A1B), yet it goes out whole.
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(17);
        out.write(0x07);
        for (int i = 15; i >= 0; i--) {
            out.write(uuidBytes[i]);
        }
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    /**
     * The app called connectGatt: at the address the device advertises from, offers UART (or, in
     * OTA mode, the DFU service) and accepts the connection; at the other one nothing answers.
     */
    private void onNewGattConnection(BluetoothGatt newGatt, boolean toOtaAddress) {
        if (toOtaAddress != otaMode) {
            return;
        }
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        BluetoothGattCallback callback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new DeviceSide(newGatt, callback, otaMode));
        if (otaMode) {
            BluetoothGattService dfu =
                    new BluetoothGattService(OTA, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic controlPoint = new BluetoothGattCharacteristic(DFU_CONTROL_POINT,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            controlPoint.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            dfu.addCharacteristic(controlPoint);
            dfu.addCharacteristic(new BluetoothGattCharacteristic(DFU_PACKET,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadowGatt.addDiscoverableService(dfu);
            shadowGatt.allowCharacteristicNotification(controlPoint);
        } else {
            BluetoothGattService uart =
                    new BluetoothGattService(UART, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UART_TX,
                    BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            BluetoothGattCharacteristic notifier = new BluetoothGattCharacteristic(UART_RX,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            notifier.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            uart.addCharacteristic(tx);
            uart.addCharacteristic(notifier);
            shadowGatt.addDiscoverableService(uart);
            shadowGatt.allowCharacteristicNotification(notifier);
        }
        // A real link's setup time varies; here it is always 0.7 s after connectGatt.
        handler.postDelayed(() -> {
            if (shadowOf(newGatt).isClosed()) {
                return;
            }
            gatt = newGatt;
            appCallback = callback;
            notifying = false;
            shadowOf(newGatt).notifyConnection(newGatt.getDevice().getAddress());
        }, LINK_UP_MS);
    }

    /**
     * Sits between the shadow GATT and the app's callback: sees the app's writes, passes all on. The
     * bootloader answers writes later, as Android does (the DFU library waits for the answer).
     */
    private class DeviceSide extends BluetoothGattCallback {
        final BluetoothGatt own;
        final BluetoothGattCallback app;
        final boolean bootloader;

        DeviceSide(BluetoothGatt own, BluetoothGattCallback app, boolean bootloader) {
            this.own = own;
            this.app = app;
            this.bootloader = bootloader;
        }

        private void pass(Runnable callback) {
            if (bootloader) {
                handler.post(callback);
            } else {
                callback.run();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == own) {
                gatt = null;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (CLIENT_CONFIG.equals(descriptor.getUuid())) {
                rx = descriptor.getCharacteristic();
                notifying = Arrays.equals(descriptor.getValue(),
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            pass(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
                                          int status) {
            // Taken before the app hears of the write, as the app may write again from its callback.
            byte[] value = characteristic.getValue().clone();
            pass(() -> app.onCharacteristicWrite(g, characteristic, status));
            if (UART_TX.equals(characteristic.getUuid()) && gatt == own) {
                handler.post(() -> receive(value));
            } else if (DFU_CONTROL_POINT.equals(characteristic.getUuid())) {
                receiveDfuCommand(value);
            } else if (DFU_PACKET.equals(characteristic.getUuid())) {
                receiveDfuPacket(value);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
                                         int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }

    /** Takes one command, changes the state it sets, and answers it. */
    private void receive(byte[] command) {
        received.add(command);
        if (command.length == 0) {
            return;
        }
        int code = command[0] & 0xFF;
        int argument = command.length > 1 ? command[1] & 0xFF : -1;
        boolean restart = false;
        switch (code) {
            case GET_DEVICE_INFO:
                answer(info());
                return;
            case SET_PROFILE:
                profileCode = argument;
                if (argument <= 5) {
                    powerLevel = argument;
                }
                break;
            case SET_ACTIVATION_METHOD:
                activationMethod = argument;
                break;
            case SET_SYSTEM_CMD:
                if (argument == 0x01) {
                    if (!entersBootloader) {
                        return;
                    }
                    restart = true;
                } else if (argument == 0x03 && command.length > 2) {
                    coilValue = (command[2] & 0xFF) + 80;
                }
                break;
            case SET_RTC:
            case SET_POWER:
            case SET_DEVICE_LOCK:
            case SET_LED_BRIGHTNESS:
            case GET_DEVICE_SETTING:
            case SET_CAL_DATA:
            case DEVICE_AUTHENTICATION:
            case WRITE_SYSTEM_CONFIG:
                break;
            default:
                return;
        }
        answer(settings(code));
        if (restart) {
            // A soft reset reboots the device into its bootloader, which advertises OTA.
            handler.post(() -> {
                drop();
                setOtaMode(true);
            });
        }
    }

    /** Legacy DFU control point: start (the image size follows), receipts, receive, validate, activate. */
    private void receiveDfuCommand(byte[] command) {
        switch (command[0]) {
            // The image type that a legacy start command carries after its opcode is ignored, so
            // every type is taken the same way.
            case 0x01:
                awaitingImageSize = true;
                break;
            case 0x03:
                image = new ByteArrayOutputStream();
                packets = 0;
                break;
            case 0x04:
                // A legacy bootloader checks the received image before it answers validate; this
                // one answers success (status 1) whatever it got.
                notifyLater(new byte[]{0x10, 0x04, 0x01});
                break;
            case 0x05:
                // Activates the image: the bootloader disconnects and the device restarts on it.
                byte[] received = image.toByteArray();
                handler.post(() -> {
                    drop();
                    Matcher version = Pattern.compile("(\\d+)\\.(\\d+)")
                            .matcher(new String(received, StandardCharsets.US_ASCII));
                    if (version.find()) {
                        versionMajor = Integer.parseInt(version.group(1));
                        versionMinor = Integer.parseInt(version.group(2));
                    }
                    setOtaMode(false);
                    if (!restartsAfterUpdate) {
                        stopAdvertising();
                    }
                });
                break;
            case 0x08:
                packetsPerReceipt = (command[1] & 0xFF) | (command[2] & 0xFF) << 8;
                break;
            // Init parameters (0x02) and other opcodes change nothing and get no answer here,
            // where a legacy bootloader acts on them.
            default:
                break;
        }
    }

    /** Legacy DFU packet: after start the sizes (soft device, bootloader, application), then the image. */
    private void receiveDfuPacket(byte[] packet) {
        ByteBuffer bytes = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        if (awaitingImageSize) {
            awaitingImageSize = false;
            // Only the last size, the application's, is kept; the soft device and bootloader sizes
            // that a real bootloader also reads are ignored.
            imageSize = bytes.getInt(packet.length - 4);
            notifyLater(new byte[]{0x10, 0x01, 0x01});
            return;
        }
        image.write(packet, 0, packet.length);
        packets++;
        if (image.size() >= imageSize) {
            notifyLater(new byte[]{0x10, 0x03, 0x01});
        } else if (packetsPerReceipt > 0 && packets % packetsPerReceipt == 0) {
            notifyLater(ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN)
                    .put((byte) 0x11).putInt(image.size()).array());
        }
    }

    private void notifyLater(byte[] bytes) {
        handler.post(() -> notifyApp(bytes));
    }

    private void answer(byte[] bytes) {
        if (answering) {
            notifyApp(bytes);
        }
    }

    private void notifyApp(byte[] bytes) {
        BluetoothGatt connected = gatt;
        if (connected == null || !notifying || rx == null) {
            return;
        }
        rx.setValue(bytes);
        appCallback.onCharacteristicChanged(connected, rx, bytes);
    }

    private byte[] info() {
        byte[] id = deviceId.getBytes(StandardCharsets.US_ASCII);
        byte[] serial = serialNumber.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(GET_DEVICE_INFO);
        out.write(versionMajor);
        out.write(versionMinor);
        out.write(batteryLevel);
        out.write(batteryReading);
        out.write(id.length);
        out.write(id, 0, id.length);
        out.write(serial, 0, serial.length);
        return out.toByteArray();
    }

    private byte[] settings(int answered) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(answered);
        out.write(profileCode);
        out.write(powerLevel);
        out.write(activationMethod);
        out.write(coilValue - 80);
        for (int[] profile : profiles) {
            out.write(profile[0]);
            out.write(profile[1] >> 8);
            out.write(profile[1] & 0xFF);
        }
        return out.toByteArray();
    }
}
