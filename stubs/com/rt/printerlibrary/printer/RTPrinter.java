// Stand-in for the printer SDK's printer: connects and writes through its PrinterInterface; written for this project from its callers.
package com.rt.printerlibrary.printer;

import com.rt.printerlibrary.connect.PrinterInterface;

public class RTPrinter {

    public PrinterInterface printerInterface;

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public PrinterInterface getPrinterInterface() {
        return printerInterface;
    }

    public void connect(Object config) throws Exception {
        printerInterface.connect(config);
    }

    public void disConnect() {
        if (printerInterface != null) {
            printerInterface.disConnect();
        }
    }

    // Writes on the calling thread; the callers wait after each job.
    public void writeMsgAsync(byte[] bytes) {
        if (printerInterface != null) {
            printerInterface.writeMsg(bytes);
        }
    }
}
