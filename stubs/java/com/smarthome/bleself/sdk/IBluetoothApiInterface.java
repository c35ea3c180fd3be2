// Stand-in for the smarthome "bleself" Bluetooth lock SDK (a device): its callback interface.
package com.smarthome.bleself.sdk;

public interface IBluetoothApiInterface {

    interface IBluetoothApiCallback<T> {
        void onSuccess(T result);

        void onFailure(int errorCode, String errorMsg);
    }
}
