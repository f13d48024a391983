// Stand-in for the printer SDK's printer factory; written for this project from its callers.
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

public abstract class PrinterFactory {

    public abstract RTPrinter create();
}
