// Stand-in for the printer SDK's ESC command factory: hands out a new ESC/POS Cmd; written for this project from its callers.
package com.rt.printerlibrary.cmd;

public class EscFactory {

    public Cmd create() {
        return new Cmd();
    }
}
