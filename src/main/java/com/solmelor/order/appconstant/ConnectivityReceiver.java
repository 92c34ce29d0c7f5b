/*
 * On each broadcast it asks NetworkUtil for the current connection state and passes that to the
 * one listener held in a static field.
 */
package com.solmelor.order.appconstant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmelor.order.utils.NetworkUtil;

/**
 * Tells the listener that MainApp.setConnectivityListener set whether the network is up.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener is shared by every receiver instance; while it is null, broadcasts
     * are ignored.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(NetworkUtil.getInstance().getConnectionStatus(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
