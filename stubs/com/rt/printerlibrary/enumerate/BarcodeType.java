// Stand-in for the printer SDK's barcode types; written for this project from its callers.
package com.rt.printerlibrary.enumerate;

public enum BarcodeType {
    QR_CODE
}
