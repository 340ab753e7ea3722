package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' Tracker (not served): the handle MainActivity.setExceptionReporter
 * receives and hands to ExceptionReporter. No member of it is called.
 */
public class Tracker {
}
