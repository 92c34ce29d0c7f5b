package com.solmelor.order.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

public class NetworkUtil {

    private static NetworkUtil ourInstance = null;

    public static NetworkUtil getInstance() {
        if (ourInstance == null) {
            ourInstance = new NetworkUtil();
        }
        return ourInstance;
    }

    private NetworkUtil() {
    }

    /**
     * Returns true if any network is available and connected or connecting.
     */
    public boolean getConnectionStatus(Context mContext) {
        boolean result = false;
        ConnectivityManager mgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = mgr.getAllNetworks();
        for (Network network : networks) {
            // getNetworkInfo may return null for a network that has gone away, which would throw
            // here.
            if (mgr.getNetworkInfo(network).isAvailable()) {
                if (mgr.getNetworkInfo(network).isConnectedOrConnecting()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
