/*
 * Offers connectivity either as a one-shot static query or as push updates. A Network instance
 * registers a receiver for connectivity broadcasts on CommonConfig's application context, maps
 * each broadcast to CONNECTED or NOT_CONNECTED and forwards it to the listener given at
 * construction. startListening and stopListening are synchronized and keyed on the receiver field,
 * so repeated calls are no-ops, and a null listener disables both.
 */
package jp.evrabex.nativegame.core.adr.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Please add following permission in your app
 *      ACCESS_NETWORK_STATE, <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"></uses-permission>
 */
public class Network {

    /**
     * UNKNOWN holds only until the first connectivity broadcast arrives.
     */
    public enum NETWORK_STATUS {
        UNKNOWN,
        CONNECTED,
        NOT_CONNECTED;
    }

    //checks if the device is connected to the network
    public static boolean isConnected() {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) CommonConfig.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); //will be null if there is no network connection.
            // With no network the active info is null. The resulting exception is caught and
            // logged, so the method returns false.
            isConnected =  activeNetwork.isConnected();
        } catch (Exception ex) {
            Logger.e( ex );
        }
        return isConnected;
    }

    public interface OnStatusChangedListener {
        public void onStatusChanged(  NETWORK_STATUS status );
    }

    private Network.OnStatusChangedListener statusChangedListener = null;
    private NETWORK_STATUS currentStatus = NETWORK_STATUS.UNKNOWN;
    private ConnectivityBroadcastReceiver receiver = null;

    public Network( Network.OnStatusChangedListener listener) {
        statusChangedListener = listener;
    }

    /**
     * Registers only once and only with a listener. stopListening must be called before the
     * instance is dropped, or the receiver stays registered on the application context.
     */
    public synchronized void startListening() {
        if ( receiver == null
            &&
                statusChangedListener != null
                ) {
            receiver = new ConnectivityBroadcastReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
            CommonConfig.getApplicationContext().registerReceiver( receiver, filter );
        }
    }

    /**
     * Unregisters on the same application context used for registration and clears the field, so a
     * later startListening can register again.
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

    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ( intent != null ) {
                String action = intent.getAction();
                if ( ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // A missing extra counts as connected, because the default is false.
                    boolean noConnectivity  = intent.getBooleanExtra( ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

                    if ( noConnectivity ) {
                        currentStatus = NETWORK_STATUS.NOT_CONNECTED;
                    } else {
                        currentStatus = NETWORK_STATUS.CONNECTED;
                    }
                    Logger.d( "Network status changed: " + currentStatus );
                    if ( statusChangedListener != null ) {
                        statusChangedListener.onStatusChanged( currentStatus );
                    }
                }
            }

        }
    }
}
