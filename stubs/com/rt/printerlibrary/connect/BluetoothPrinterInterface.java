// Stand-in for the printer SDK's Bluetooth connection: an RFCOMM serial (SPP) link to the device,
// the same link as the PM8021 stand-in's BluetoothService; written for this project from its callers.
package com.rt.printerlibrary.connect;

import com.hoin.btsdk.BluetoothService;
import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.observer.PrinterObserverManager;

import java.io.IOException;

public class BluetoothPrinterInterface implements PrinterInterface {

    private Object configObject;
    private final BluetoothService link = new BluetoothService();

    @Override
    public void setConfigObject(Object configObject) {
        this.configObject = configObject;
    }

    @Override
    public Object getConfigObject() {
        return configObject;
    }

    // Opens and connects the link, then tells the observers state 1.
    @Override
    public void connect(Object config) throws Exception {
        if (config != null) {
            configObject = config;
        }
        link.connect(((BluetoothEdrConfigBean) configObject).getDevice());
        if (!link.isAvailable()) {
            throw new IOException("Bluetooth connection failed");
        }
        PrinterObserverManager.getInstance().notifyPrinterState(this, 1);
    }

    // Closes the link, then tells the observers state 0.
    @Override
    public void disConnect() {
        link.close();
        PrinterObserverManager.getInstance().notifyPrinterState(this, 0);
    }

    @Override
    public void writeMsg(byte[] bytes) {
        link.write(bytes);
    }
}
