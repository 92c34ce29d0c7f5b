/*
 * Reports whether the device has any usable network, through one lazily created shared instance.
 * getConnectionStatus walks every network the connectivity service lists. It stops at the first
 * one that is available and connected or connecting.
 */
package com.solmelor.order.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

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

    public boolean getConnectionStatus(Context mContext) {
        boolean result = false;
        ConnectivityManager mgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = mgr.getAllNetworks();
        for (Network network : networks) {
            // getNetworkInfo returns null for a network that has gone away since the listing, which
            // is passed over.
            NetworkInfo info = mgr.getNetworkInfo(network);
            if (info != null && info.isAvailable()) {
                if (info.isConnectedOrConnecting()) {
                    result = true;
                    break;
                }
            }
        }
        // False when no network is listed or none qualifies.
        return result;
    }
}
