// Stand-in for the printer SDK's Bluetooth connection: an RFCOMM serial (SPP) socket to the device; written for this project from its callers.
package com.rt.printerlibrary.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.observer.PrinterObserverManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPrinterInterface implements PrinterInterface {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private Object configObject;
    private BluetoothSocket socket;
    private OutputStream outputStream;

    @Override
    public void setConfigObject(Object configObject) {
        this.configObject = configObject;
    }

    @Override
    public Object getConfigObject() {
        return configObject;
    }

    // Opens and connects the socket, then tells the observers state 1.
    @Override
    public void connect(Object config) throws Exception {
        if (config != null) {
            configObject = config;
        }
        BluetoothDevice device = ((BluetoothEdrConfigBean) configObject).getDevice();
        BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        newSocket.connect();
        socket = newSocket;
        outputStream = newSocket.getOutputStream();
        PrinterObserverManager.getInstance().notifyPrinterState(this, 1);
    }

    // Closes the socket, then tells the observers state 0.
    @Override
    public void disConnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        outputStream = null;
        PrinterObserverManager.getInstance().notifyPrinterState(this, 0);
    }

    @Override
    public void writeMsg(byte[] bytes) {
        if (outputStream == null || bytes == null) {
            return;
        }
        try {
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
