/*
 * Runnable that, when run, passes its stored WakeLock and 0 to a WakeLock static helper.
 */
package com.google.android.gms.stats;

final class WakeLockReleaser implements Runnable {
    /**
     * Set once by the constructor and reused on every run.
     */
    private final WakeLock wakeLock;

    WakeLockReleaser(WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @Override
    public final void run() {
        WakeLock.access$1700(this.wakeLock, 0);
    }
}
