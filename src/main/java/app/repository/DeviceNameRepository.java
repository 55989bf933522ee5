/*
 * Stores one BluetoothCallback per serial number, serialised with Jackson, in the "Devices" shared
 * preferences file. Lookups read the stored JSON back. The write methods read the current record,
 * change it and save it. They are synchronized, so two updates on this object do not overwrite
 * each other. Records that fail to parse are skipped, or read as absent.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.base.BaseApplication;
import timber.log.Timber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored device records, one JSON entry per serial number in shared preferences, as
 * {@code Firefly.loadConfig} keeps its config.
 */
public class DeviceNameRepository {

    private static final ObjectMapper mapper = new ObjectMapper();

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("Devices", Context.MODE_PRIVATE);
    }

    public synchronized List<BluetoothCallback> getAll() {
        List<BluetoothCallback> devices = new ArrayList<>();
        // Each value is taken to be a record's JSON string; one that fails to parse is logged and
        // left out.
        for (Object json : prefs().getAll().values()) {
            BluetoothCallback device = read((String) json);
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * The record of the device with this serial number, or null when none is stored.
     */
    public synchronized BluetoothCallback find(String serial) {
        return read(prefs().getString(serial, null));
    }

    public BluetoothCallback findBySerial(String serial) {
        return find(serial);
    }

    public BluetoothCallback findBySerialNumber(String serial) {
        return find(serial);
    }

    /**
     * Records the connected device. A stored record keeps its name and registration and takes the
     * advertised name; a new one is stored as given.
     */
    public synchronized void select(BluetoothCallback device) {
        // Example: a stored record with name Kitchen, registered, and a new advertised name FF-2
        // is saved with FF-2, Kitchen and registered. An empty stored name takes the given one.
        BluetoothCallback stored = find(device.getSerialNumber());
        if (stored != null) {
            stored.setDeviceName(device.getDeviceName());
            if (TextUtils.isEmpty(stored.getName())) {
                stored.setName(device.getName());
            }
            device = stored;
        }
        save(device);
    }

    public synchronized void saveName(String serial, String name) {
        BluetoothCallback device = recordOf(serial);
        device.setName(name);
        save(device);
    }

    public synchronized void saveRegistered(String serial, boolean registered) {
        BluetoothCallback device = recordOf(serial);
        device.setRegistered(registered);
        save(device);
    }

    /**
     * A serial with no record gets a new record holding only the serial, so saveName and
     * saveRegistered create records as needed.
     */
    private BluetoothCallback recordOf(String serial) {
        BluetoothCallback device = find(serial);
        if (device == null) {
            device = new BluetoothCallback();
            device.setSerialNumber(serial);
        }
        return device;
    }

    private void save(BluetoothCallback device) {
        try {
            // Keyed by serial number, so saving replaces that device's earlier record. apply
            // writes in the background, but later reads see the new value at once.
            prefs().edit().putString(device.getSerialNumber(), mapper.writeValueAsString(device)).apply();
        } catch (IOException e) {
            Timber.tag("DeviceNameRepository").d(e, "Error while writing the device record");
        }
    }

    /**
     * Missing JSON and unparsable JSON both give null.
     */
    private static BluetoothCallback read(String json) {
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(json, BluetoothCallback.class);
        } catch (IOException e) {
            Timber.tag("DeviceNameRepository").d(e, "Error while reading a device record");
        }
        return null;
    }
}
