// Stand-in for the PM8021 Bluetooth SDK's service: an RFCOMM serial (SPP) socket to the printer, also the
// link of the printer SDK stand-in's BluetoothPrinterInterface; written for this project from its callers.
package com.hoin.btsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class BluetoothService {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;
    private OutputStream outputStream;

    public BluetoothService() {
    }

    // Connects on the calling thread; a failure is logged and leaves the service unavailable.
    public void connect(BluetoothDevice device) {
        close();
        try {
            BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            newSocket.connect();
            socket = newSocket;
            outputStream = newSocket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isAvailable() {
        return socket != null && socket.isConnected();
    }

    public void write(byte[] bytes) {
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

    public void sendMessage(String text, String charset) {
        try {
            write(text.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        outputStream = null;
    }
}
