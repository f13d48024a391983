// Stand-in for the printer SDK's observer registry: tells every observer a connection's state; written for this project from its callers.
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

import java.util.ArrayList;
import java.util.List;

public class PrinterObserverManager {

    private static final PrinterObserverManager instance = new PrinterObserverManager();

    private final List<PrinterObserver> observers = new ArrayList<>();

    private PrinterObserverManager() {
    }

    public static PrinterObserverManager getInstance() {
        return instance;
    }

    public synchronized void add(PrinterObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void remove(PrinterObserver observer) {
        observers.remove(observer);
    }

    // state 1: connected, 0: disconnected
    public void notifyPrinterState(PrinterInterface printerInterface, int state) {
        List<PrinterObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (PrinterObserver observer : copy) {
            observer.printerObserverCallback(printerInterface, state);
        }
    }
}
