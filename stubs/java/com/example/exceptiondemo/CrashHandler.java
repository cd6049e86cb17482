// Stand-in for com.example.exceptiondemo.CrashHandler, a crash reporter copied from a demo that no registry
// serves: it logs an uncaught exception and hands it on to the handler that was there before.
package com.example.exceptiondemo;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler previous;
    private boolean printToConsole;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /** Installs the handler; printToConsole also prints the stack trace to System.err. */
    public void init(boolean printToConsole) {
        this.printToConsole = printToConsole;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        if (printToConsole) {
            ex.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
