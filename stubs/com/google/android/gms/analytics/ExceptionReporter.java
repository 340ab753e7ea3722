package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' ExceptionReporter (not served): an uncaught-exception handler that
 * would report the crash through its Tracker (no Analytics service here) and then passes the
 * exception on to the handler it wraps.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler next;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler next, Context context) {
        this.next = next;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (next != null) {
            next.uncaughtException(thread, ex);
        }
    }
}
