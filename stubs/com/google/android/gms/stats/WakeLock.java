package com.google.android.gms.stats;

/**
 * Stand-in for Google Play services' com.google.android.gms.stats.WakeLock: only the static
 * accessor that WakeLockReleaser calls.
 */
public class WakeLock {
    static void access$1700(WakeLock wakeLock, int i) {
    }
}
