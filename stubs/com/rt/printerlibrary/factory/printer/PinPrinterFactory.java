// Stand-in for the printer SDK's pin printer factory: hands out a new RTPrinter; written for this project from its callers.
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

public class PinPrinterFactory extends PrinterFactory {

    @Override
    public RTPrinter create() {
        return new RTPrinter();
    }
}
