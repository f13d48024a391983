// Stand-in for the printer SDK's exception; written for this project from its callers.
package com.rt.printerlibrary.exception;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
