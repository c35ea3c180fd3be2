/*
 * A bound service that drives one BLE connection to a lock at a time. connect opens a GATT link;
 * once connected, the service discovers services and enables notifications on the lock's
 * characteristic by writing its client configuration descriptor. Only then does it broadcast
 * ACTION_GATT_SERVICES_DISCOVERED, after which WriteBytes can send frames and notifications arrive
 * as ACTION_DATA_AVAILABLE in upper-case hex. Every callback ignores any gatt other than the
 * current mGatt, and a disconnect is retried once when a reconnect address is set.
 */
package com.velvolor.owner.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.UUID;

/**
 * Talks to a door lock over Bluetooth LE: connects, finds the lock's serial service, writes the
 * unlock frame and reports every step as a broadcast (the ACTION_* below).
 */
public class BluetoothLeService extends Service {

    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    /**
     * Sent when a connection change reports status 133; the link is closed and no retry is
     * attempted.
     */
    public static final String ACTION_GATT_STATUS_133 = "com.example.bluetooth.le.ACTION_GATT_STATUS_133";
    /**
     * Carries the hex string of notified data with ACTION_DATA_AVAILABLE.
     */
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /** The lock's serial service and its write/notify characteristic. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The descriptor written with ENABLE_NOTIFICATION_VALUE so that the lock's notifications are
     * delivered.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    /** Reconnects are made from the main thread, not from the Bluetooth callback. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter mAdapter;
    private BluetoothGatt mGatt;
    /**
     * Set by setReConnectAddress; while it is non-null, the first disconnect triggers a reconnect
     * instead of a broadcast.
     */
    private String mReConnectAddress;
    /** A dropped link is tried once more before it is reported. */
    private boolean mRetried;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing on unbind releases the GATT client once no client is bound.
        close();
        return super.onUnbind(intent);
    }

    /** @return false when the device has no Bluetooth. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
        return mAdapter != null;
    }

    public boolean connect(String address) {
        if (mAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // Any previous link is closed first, so its late callbacks fail the gatt != mGatt check.
        close();
        mGatt = mAdapter.getRemoteDevice(address).connectGatt(this, false, mCallback);
        // True only means the connection attempt started; the outcome arrives through mCallback.
        return mGatt != null;
    }

    /** The lock to call again if the link drops before the lock has answered. */
    public void setReConnectAddress(String address) {
        mReConnectAddress = address;
        // A new address re-arms the single retry.
        mRetried = false;
    }

    public void WriteBytes(byte[] data) {
        BluetoothGattCharacteristic characteristic = characteristic();
        // Writing before discovery has found the characteristic, or after close, is reported as a
        // disconnect instead of throwing.
        if (characteristic == null) {
            broadcast(ACTION_GATT_DISCONNECTED, null);
            return;
        }
        characteristic.setValue(data);
        mGatt.writeCharacteristic(characteristic);
    }

    public void close() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
    }

    private BluetoothGattCharacteristic characteristic() {
        BluetoothGattService service = mGatt == null ? null : mGatt.getService(SERVICE_UUID);
        return service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID);
    }

    private void broadcast(String action, String data) {
        // Restricting the broadcast to this app's package means only this app receives the lock
        // events.
        Intent intent = new Intent(action).setPackage(getPackageName());
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Callbacks from a GATT that has since been closed or replaced are dropped.
            if (gatt != mGatt) {
                return;
            }
            if (status == 133) {
                close();
                broadcast(ACTION_GATT_STATUS_133, null);
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                // Discovery starts only after the connected broadcast; the lock is usable only
                // after ACTION_GATT_SERVICES_DISCOVERED.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The retry happens once: mRetried stays true until the next setReConnectAddress,
                // so a second drop is broadcast as a disconnect.
                if (mReConnectAddress != null && !mRetried) {
                    mRetried = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // connect closes the dropped gatt and replaces mGatt, so the old
                            // link's callbacks are ignored from then on.
                            connect(mReConnectAddress);
                        }
                    });
                } else {
                    close();
                    broadcast(ACTION_GATT_DISCONNECTED, null);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Read from mGatt, which is the same object as gatt whenever the check below passes.
            BluetoothGattCharacteristic characteristic = characteristic();
            if (gatt != mGatt) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null) {
                close();
                broadcast(ACTION_GATT_DISCONNECTED, null);
                return;
            }
            // Without a client configuration descriptor the lock is reported ready at once;
            // otherwise readiness waits for onDescriptorWrite.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor config = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (config == null) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            } else {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (gatt == mGatt) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (gatt != mGatt) {
                return;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : characteristic.getValue()) {
                // Each byte becomes two upper-case hex digits; for example, bytes 0x0A and 0xFF
                // give "0AFF".
                hex.append(String.format("%02X", b));
            }
            broadcast(ACTION_DATA_AVAILABLE, hex.toString());
        }
    };
}
