/*
 * Keeps one device's BLE link and its last reported state on the main thread, where
 * FireflyConnection posts every GATT event. connect opens the GATT, and service discovery leads to
 * enableNotifications, which turns on RX notifications. The descriptor write then leads to
 * onNotificationsEnabled, which marks the link connected and queues the authentication and query
 * commands. send queues commands and sendNext writes them to TX one at a time; each answer is
 * parsed into the fields and completes the pending command, unless the timeout fails it first.
 * closeGatt ends the link and fails every waiting command.
 */
package app.firefly;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import app.base.BaseApplication;
import timber.log.Timber;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static app.firefly.FireflyCommand.CommandType.DEVICE_AUTHENICATION;
import static app.firefly.FireflyCommand.CommandType.GET_DEVICE_INFO;
import static app.firefly.FireflyCommand.CommandType.GET_DEVICE_SETTING;

/**
 * The GATT connection to one device, its command queue, and the status the device last reported.
 * Runs on the main thread.
 *
 * Byte layout: a command goes to UART TX as [command code][payload]; the device answers on UART
 * RX with [code of the command answered][answer]. GET_DEVICE_INFO is answered with [version major]
 * [version minor][battery level][battery reading][n][device id: n ASCII bytes][serial number: the
 * remaining ASCII bytes]; every other command with the settings: [heating profile code][power
 * level][activation method][coil value - 80], then three bytes for each heating profile: [code]
 * [degrees Fahrenheit, high byte][degrees Fahrenheit, low byte]. The device may also send either
 * answer unasked when its state changes.
 */
class FireflyStatus {

    /**
     * A command whose answer does not come within this time gets onResult(false).
     */
    private static final long ANSWER_TIMEOUT_MS = 3000;

    private final Firefly firefly;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FireflyCommand> queue = new ArrayList<>();
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the timeout that sendNext
     * posted.
     */
    private final Runnable answerTimeout = this::onAnswerTimeout;

    /**
     * Info answers update the id, version, serial and battery fields; settings answers update the
     * others. voltage stays null and the enums stay INVALID until the matching answer first
     * arrives.
     */
    int code;
    String deviceId;
    String version;
    String serialNumber;
    BatteryLevel batteryLevel = BatteryLevel.INVALID;
    PowerLevel powerLevel = PowerLevel.INVALID;
    ActivationMethod activationMethod = ActivationMethod.INVALID;
    Short voltage;
    private int batteryReading;
    private List<HeatingProfile> readings = new ArrayList<>();

    /**
     * Replaced on each connect. gatt is the handle of the current attempt and is null when closed;
     * events from any other handle are dropped.
     */
    private FireflyConnection connection;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic tx;
    private boolean connected;
    private boolean opened;
    private FireflyCommand pending;

    FireflyStatus(Firefly firefly, ScanResult scanResult) {
        this.firefly = firefly;
        this.device = scanResult.getDevice();
    }

    /**
     * Closes the connection whose link went down, with the GATT status as the close reason. Events
     * of a GATT that is no longer this status's own are ignored.
     */
    static void handleGattStatus(FireflyStatus fireflyStatus, BluetoothGatt gatt, int gattStatus) {
        if (fireflyStatus.gatt == gatt) {
            fireflyStatus.closeGatt(false, gattStatus);
        }
    }

    void connect() {
        if (gatt != null) {
            return;
        }
        // Reset so that the first info answer of this connection sends the open notification
        // again.
        opened = false;
        connection = new FireflyConnection(this);
        gatt = device.connectGatt(BaseApplication.getAppContext(), false, connection);
    }

    void close(boolean callDisconnect) {
        closeGatt(callDisconnect, BluetoothGatt.GATT_SUCCESS);
    }

    boolean isConnected() {
        return connected;
    }

    List<HeatingProfile> getReadings() {
        return readings;
    }

    int getBatteryReading() {
        return batteryReading;
    }

    void send(FireflyCommand command) {
        // Before notifications are enabled, or after close, the command fails at once and is not
        // queued.
        if (!connected) {
            if (command.getCallback() != null) {
                command.getCallback().onResult(false);
            }
            return;
        }
        queue.add(command);
        sendNext();
    }

    void enableNotifications(BluetoothGatt from, int status) {
        if (from != gatt) {
            return;
        }
        BluetoothGattService uart = gatt.getService(GattService.UART.uuid);
        BluetoothGattCharacteristic rx = uart == null ? null : uart.getCharacteristic(UartChannel.RX.uuid);
        tx = uart == null ? null : uart.getCharacteristic(UartChannel.TX.uuid);
        if (status != BluetoothGatt.GATT_SUCCESS || rx == null || tx == null) {
            // A missing UART service or characteristic closes with GATT_FAILURE, because the
            // discovery status itself was success.
            closeGatt(true, status != BluetoothGatt.GATT_SUCCESS ? status : BluetoothGatt.GATT_FAILURE);
            return;
        }
        gatt.setCharacteristicNotification(rx, true);
        BluetoothGattDescriptor descriptor =
                rx.getDescriptor(ClientConfigDescriptor.CLIENT_CHARACTERISTIC_CONFIGURATION.uuid);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /**
     * RX notifications are on: authenticates, then asks for the settings and the device info,
     * whose answer opens the device.
     */
    void onNotificationsEnabled(BluetoothGatt from, int status) {
        if (from != gatt) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            closeGatt(true, status);
            return;
        }
        // Set before the sends, which would otherwise fail at once. The six commands go out in
        // this order, each one after the previous is answered or times out.
        connected = true;
        send(new FireflyCommand(DEVICE_AUTHENICATION, Firefly.getKeyOne(), new NoopCallback(connection)));
        send(new FireflyCommand(DEVICE_AUTHENICATION, Firefly.getKeyTwo(), new NoopCallback(connection)));
        send(new FireflyCommand(DEVICE_AUTHENICATION, Firefly.getKeyThree(), new NoopCallback(connection)));
        send(new FireflyCommand(DEVICE_AUTHENICATION, Firefly.getKeyFour(), new NoopCallback(connection)));
        send(new FireflyCommand(GET_DEVICE_SETTING, new byte[0], new NoopResultCallback(connection)));
        send(new FireflyCommand(GET_DEVICE_INFO, new byte[0], new NoopResultCallback(connection)));
    }

    void onAnswer(BluetoothGatt from, byte[] answer) {
        if (from != gatt || answer.length == 0) {
            return;
        }
        // The unsigned code of the command answered. Any code other than GET_DEVICE_INFO is parsed
        // as a settings answer.
        int answered = answer[0] & 0xFF;
        boolean parsed = answered == GET_DEVICE_INFO.code ? parseInfo(answer) : parseSettings(answer);
        // An unreadable answer leaves the pending command waiting, so that command ends through
        // the timeout.
        if (!parsed) {
            Timber.tag("FireflyStatus").w("Unreadable answer to command " + answered);
            return;
        }
        if (pending != null && pending.getType().code == answered) {
            // The timeout is cancelled and pending is cleared before the callback, so a send from
            // the callback queues normally.
            handler.removeCallbacks(answerTimeout);
            FireflyCommand command = pending;
            pending = null;
            if (command.getCallback() != null) {
                command.getCallback().onSuccess();
            }
            sendNext();
        }
    }

    private boolean parseInfo(byte[] answer) {
        // The id length in byte 5 must fit inside the answer. Example: a 14-byte answer with byte
        // 5 equal to 4 gives the id from bytes 6 to 9 and the serial from bytes 10 to 13. Version
        // bytes 2 and 5 give "2.5".
        if (answer.length < 6 || answer.length < 6 + (answer[5] & 0xFF)) {
            return false;
        }
        int idLength = answer[5] & 0xFF;
        version = (answer[1] & 0xFF) + "." + (answer[2] & 0xFF);
        batteryLevel = BatteryLevel.fromByte(answer[3]);
        batteryReading = answer[4] & 0xFF;
        deviceId = new String(answer, 6, idLength, StandardCharsets.US_ASCII);
        serialNumber = new String(answer, 6 + idLength, answer.length - 6 - idLength,
                StandardCharsets.US_ASCII);
        if (!opened) {
            opened = true;
            FireflyStateBroadcaster.notifyOpened(firefly);
        }
        FireflyStateBroadcaster.notifyDisconnected(firefly);
        return true;
    }

    private boolean parseSettings(byte[] answer) {
        if (answer.length < 5) {
            return false;
        }
        code = answer[1] & 0xFF;
        powerLevel = PowerLevel.fromByte(answer[2]);
        activationMethod = ActivationMethod.fromByte(answer[3]);
        // The device sends the value minus 80; example: a byte of 40 gives 120.
        voltage = (short) ((answer[4] & 0xFF) + 80);
        List<HeatingProfile> profiles = new ArrayList<>();
        // Three bytes per profile, starting at byte 5; one or two trailing bytes are ignored.
        // Example: the bytes 0x01 0x90 give 400 degrees Fahrenheit.
        for (int i = 5; i + 2 < answer.length; i += 3) {
            profiles.add(new HeatingProfile(answer[i] & 0xFF,
                    ((answer[i + 1] & 0xFF) << 8) | (answer[i + 2] & 0xFF)));
        }
        // A new list replaces the old one, so a list already handed out by getReadings keeps the
        // previous profiles.
        readings = profiles;
        FireflyStateBroadcaster.notifyDisconnected(firefly);
        return true;
    }

    private void sendNext() {
        // Only one command is in flight at a time; the next is written when the pending one is
        // answered, times out or is dropped.
        if (pending != null || queue.isEmpty()) {
            return;
        }
        pending = queue.remove(0);
        byte[] payload = pending.getPayload();
        byte[] bytes = new byte[payload.length + 1];
        bytes[0] = (byte) pending.getType().code;
        System.arraycopy(payload, 0, bytes, 1, payload.length);
        Timber.tag("FireflyStatus").d("send " + pending);
        tx.setValue(bytes);
        gatt.writeCharacteristic(tx);
        handler.postDelayed(answerTimeout, ANSWER_TIMEOUT_MS);
    }

    private void onAnswerTimeout() {
        FireflyCommand command = pending;
        pending = null;
        if (command != null) {
            Timber.tag("FireflyStatus").w("No answer to " + command);
            if (command.getCallback() != null) {
                command.getCallback().onResult(false);
            }
        }
        // The queue goes on after a timeout, so one silent command does not hold up the rest.
        sendNext();
    }

    /**
     * Closes the GATT once; the commands still waiting get onResult(false) and the listeners hear
     * the state change and the close.
     */
    private void closeGatt(boolean callDisconnect, int reason) {
        BluetoothGatt closing = gatt;
        if (closing == null) {
            return;
        }
        // Cleared first, so a repeated close returns early and late events from this handle are
        // ignored.
        gatt = null;
        tx = null;
        connected = false;
        if (callDisconnect) {
            closing.disconnect();
        }
        closing.close();
        handler.removeCallbacks(answerTimeout);
        List<FireflyCommand> dropped = new ArrayList<>(queue);
        if (pending != null) {
            // The pending command goes first, so the failures arrive in send order.
            dropped.add(0, pending);
        }
        pending = null;
        queue.clear();
        // The failures come after the queue is cleared and connected is false, so a callback that
        // sends again fails at once instead of being queued.
        for (FireflyCommand command : dropped) {
            if (command.getCallback() != null) {
                command.getCallback().onResult(false);
            }
        }
        FireflyStateBroadcaster.notifyDisconnected(firefly);
        FireflyStateBroadcaster.notifyClosed(firefly, reason);
    }
}
