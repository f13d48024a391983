// Stand-in for the printer SDK's barcode text position; written for this project from its callers.
package com.rt.printerlibrary.enumerate;

public enum BarcodeStringPosition {
    BELOW_BARCODE
}
