/*
 * Turns screen-on, screen-off and unlock broadcasts into SCREEN_STATUS values for a listener. The
 * receiver is registered dynamically on CommonConfig's application context by startListening and
 * removed by stopListening. Both are synchronized and keyed on the receiver field, so repeated
 * calls are no-ops and a null listener disables both. Unmatched actions are dropped without any
 * callback.
 */
package jp.evrabex.nativegame.core.adr.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Notifies a listener when the screen turns on or off or the user unlocks the device
 */
public class Screen {


    /**
     * UNKNOWN is never passed to the listener, and it holds only until the first matching
     * broadcast.
     */
    public enum SCREEN_STATUS {
        UNKNOWN,
        SCREEN_ON,
        SCREEN_OFF,
        USER_PRESENT;
    }

    public interface OnStatusChangedListener {
        public void onStatusChanged(  SCREEN_STATUS status );
    }

    private Screen.OnStatusChangedListener statusChangedListener = null;
    private SCREEN_STATUS currentStatus = SCREEN_STATUS.UNKNOWN;
    private ScreenBroadcastReceiver receiver = null;

    public Screen( Screen.OnStatusChangedListener listener) {
        statusChangedListener = listener;
    }

    /**
     * The three actions are added to one filter, so a single receiver handles all of them. Calling
     * this again while registered does nothing.
     */
    public synchronized void startListening() {
        if ( receiver == null
                &&
                statusChangedListener != null
                ) {
            receiver = new ScreenBroadcastReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction( android.content.Intent.ACTION_SCREEN_ON );
            filter.addAction( android.content.Intent.ACTION_SCREEN_OFF );
            filter.addAction( android.content.Intent.ACTION_USER_PRESENT );
            CommonConfig.getApplicationContext().registerReceiver( receiver, filter );
        }
    }

    /**
     * Clearing the receiver after unregistering lets startListening register a fresh receiver
     * later.
     */
    public synchronized void stopListening( ) {
        if ( receiver != null
                &&
                statusChangedListener != null
                ) {
            CommonConfig.getApplicationContext().unregisterReceiver( receiver );
            receiver = null;
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ( intent != null ) {
                String action = intent.getAction();
                if ( android.content.Intent.ACTION_SCREEN_ON.equals(action)) {
                    currentStatus = SCREEN_STATUS.SCREEN_ON;
                } else if ( android.content.Intent.ACTION_SCREEN_OFF.equals(action)) {
                    currentStatus = SCREEN_STATUS.SCREEN_OFF;
                } else if ( android.content.Intent.ACTION_USER_PRESENT.equals(action)) {
                    currentStatus = SCREEN_STATUS.USER_PRESENT;
                } else {
                    // Returns before logging and notifying, so the status only changes for the
                    // three registered actions.
                    return;
                }
                Logger.d( "Screen status changed: " + currentStatus );
                if ( statusChangedListener != null ) {
                    statusChangedListener.onStatusChanged( currentStatus );
                }

            }
        }
    }
}
