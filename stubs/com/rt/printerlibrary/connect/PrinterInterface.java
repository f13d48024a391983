// Stand-in for the printer SDK's connection interface: a printer link with its config; written for this project from its callers.
package com.rt.printerlibrary.connect;

public interface PrinterInterface {

    void setConfigObject(Object configObject);

    Object getConfigObject();

    void connect(Object config) throws Exception;

    void disConnect();

    void writeMsg(byte[] bytes);
}
