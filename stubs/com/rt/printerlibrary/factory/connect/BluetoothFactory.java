// Stand-in for the printer SDK's Bluetooth connection factory: hands out a Bluetooth PrinterInterface; written for this project from its callers.
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.connect.BluetoothPrinterInterface;
import com.rt.printerlibrary.connect.PrinterInterface;

public class BluetoothFactory {

    public PrinterInterface create() {
        return new BluetoothPrinterInterface();
    }
}
