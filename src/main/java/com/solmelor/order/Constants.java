package com.solmelor.order;

/**
 * Build-wide settings. The order server's address is read from the system property
 * order.api.domain and points at the order server stand-in on this machine by default.
 */
public class Constants {
    /**
     * Retrofit requires its base URL to end in a slash, so an overriding value must keep the
     * trailing one.
     */
    public static final String API_DOMAIN = System.getProperty("order.api.domain", "http://127.0.0.1:8085/");

    // seconds between two GetDataChanges polls of the sync service
    public static final int POLL_TIME = 30;

    public static final String Powered_BY = "Solmelor Order";
}
