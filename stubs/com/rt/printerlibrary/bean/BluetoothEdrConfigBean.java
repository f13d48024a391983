// Stand-in for the printer SDK's Bluetooth config bean: holds the chosen device; written for this project from its callers.
package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothEdrConfigBean {

    private BluetoothDevice device;

    public BluetoothEdrConfigBean(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    // "name [address]", or the address alone when the device has no name.
    @Override
    public String toString() {
        String name = device.getName();
        if (name == null || name.length() == 0) {
            return device.getAddress();
        }
        return name + " [" + device.getAddress() + "]";
    }
}
