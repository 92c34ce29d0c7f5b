/*
 * Holds string constants for actions, broadcast names and notification channel IDs;
 * NotificationHelper uses the last two as its channel IDs.
 */
package com.solmelor.order.utils;

public class GlobalConstants {
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP = "ACTION_STOP";

    public static final String SHOW_ANIMATION = "SHOW_ANIMATION";
    public static final String REFRESH_DATA = "REFRESH_DATA";

    public static final String MESSAGE_NOTIFICATION = "MESSAGE_NOTIFICATION";

    public static final String UPDATE_UI = "UPDATE_UI";
    public static final String SYNC_NOTIFICATION = "SYNC_NOTIFICATION";
}
