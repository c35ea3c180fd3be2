// Stand-in for the smarthome "bleself" Bluetooth lock SDK (a device): the locks in range are held
// in memory, and a lock opens when its password matches; the answer comes on the main thread.
package com.smarthome.bleself.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BluetoothApiAction {

    /** The locks in range: MAC address → unlock password. None by default. */
    public static final Map<String, String> LOCKS_IN_RANGE = new HashMap<>();

    public static void bluetoothActionUnlock(final String mac, final String password, Context context,
                                             final IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final boolean enabled = adapter != null && adapter.isEnabled();
        final String expected = LOCKS_IN_RANGE.get(mac);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    callback.onFailure(1, "蓝牙未开启");
                } else if (expected == null) {
                    callback.onFailure(2, "未搜索到门锁，请靠近重试");
                } else if (!expected.equals(password)) {
                    callback.onFailure(3, "开锁密码错误");
                } else {
                    callback.onSuccess(mac);
                }
            }
        });
    }
}
